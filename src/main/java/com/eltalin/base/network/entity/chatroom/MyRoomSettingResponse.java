/*
 * The access of the owner's room: status 0 hidden, 1 public, 2 by password (roomPwd); only a VIP (isVip > 0) may set one.
 */
package com.eltalin.base.network.entity.chatroom;

public class MyRoomSettingResponse {
    private int status;
    private String roomPwd = "";
    private int isVip;

    public int getStatus() {
        return status;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public int getIsVip() {
        return isVip;
    }
}
