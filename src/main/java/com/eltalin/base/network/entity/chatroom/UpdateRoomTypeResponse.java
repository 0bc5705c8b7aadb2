/*
 * The room after its game was changed: room, game and the game's files.
 */
package com.eltalin.base.network.entity.chatroom;

public class UpdateRoomTypeResponse extends ChatRoomGameBase {
    private String bkgUrl;

    public String getBkgUrl() {
        return bkgUrl;
    }

    public void setBkgUrl(String bkgUrl) {
        this.bkgUrl = bkgUrl;
    }
}
