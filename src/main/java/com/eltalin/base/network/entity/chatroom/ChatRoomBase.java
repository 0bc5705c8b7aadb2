/*
 * A room's id, name and icon, as the room detail, the changed room and the user's own rooms carry them.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomBase implements Serializable {
    private String roomId;
    private String roomName;
    private String icon;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
