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


    public static class MyRoomBean extends com.eltalin.base.network.entity.chatroom.ChatRoomBase {
    }
}
