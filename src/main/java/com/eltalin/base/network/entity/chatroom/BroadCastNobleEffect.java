/*
 * A noble's entrance effect shown on a room of the list while the noble is in it.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class BroadCastNobleEffect implements Serializable {
    private String roomId;
    private String iconUrl;
    private boolean enter;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }
}
