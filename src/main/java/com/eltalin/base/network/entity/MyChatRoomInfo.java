/*
 * The user's own rooms (voice room and live studio) and whether the user is certified to open one.
 */
package com.eltalin.base.network.entity;

import java.io.Serializable;

public class MyChatRoomInfo implements Serializable {
    private boolean ifCertified;
    private boolean verified;
    private MyRoomBean myRoom;
    private MyRoomBean studio;

    public boolean isIfCertified() {
        return ifCertified;
    }

    public void setIfCertified(boolean ifCertified) {
        this.ifCertified = ifCertified;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public MyRoomBean getMyRoom() {
        return myRoom;
    }

    public void setMyRoom(MyRoomBean myRoom) {
        this.myRoom = myRoom;
    }

    public MyRoomBean getStudio() {
        return studio;
    }

    public void setStudio(MyRoomBean studio) {
        this.studio = studio;
    }


    /** The room as the own-room list shows it: type (2 emotion, 4 video, else dispatch), shown id, title, host, people, heat. */
    public static class MyRoomBean extends com.eltalin.base.network.entity.chatroom.ChatRoomBase {
        private int roomType;
        private String id;
        private String title;
        private String compereUserName;
        private int numberOfPeople;
        private long heatPower;

        public int getRoomType() {
            return roomType;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCompereUserName() {
            return compereUserName;
        }

        public int getNumberOfPeople() {
            return numberOfPeople;
        }

        public long getHeatPower() {
            return heatPower;
        }
    }
}
