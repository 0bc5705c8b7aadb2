/*
 * The room message (type 13) telling the room that its background picture changed.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChangeChatRoomBackgroundData {
    private String bkgUrl;

    public String getBkgUrl() {
        return bkgUrl;
    }

    public void setBkgUrl(String bkgUrl) {
        this.bkgUrl = bkgUrl;
    }
}
