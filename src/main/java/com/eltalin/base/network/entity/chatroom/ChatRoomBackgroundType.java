/*
 * The background a room was given: its address and image type ("gif" for an animated one).
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomBackgroundType {
    private String bkgUrl;
    private String imgType;

    public String getBkgUrl() {
        return bkgUrl;
    }

    public String getImgType() {
        return imgType;
    }
}
