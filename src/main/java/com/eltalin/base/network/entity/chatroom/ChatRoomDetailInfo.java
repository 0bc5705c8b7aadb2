/*
 * A room as the server hands it over when it is joined or created: the room, its host, its game and the joining user's role in it.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomDetailInfo extends ChatRoomGameBase {
    private int roomType;
    private String roomHostUid;
    private int userType;
    private String agoraToken;
    private int seatNum;
    private String announcement;
    private String background;
    private boolean favorited;
    private String popularity;
    private String systempMsg;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomHostUid() {
        return roomHostUid;
    }

    public void setRoomHostUid(String roomHostUid) {
        this.roomHostUid = roomHostUid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    /** The room's info text (the room's info page shows it). */
    public String getSystempMsg() {
        return systempMsg;
    }
}
