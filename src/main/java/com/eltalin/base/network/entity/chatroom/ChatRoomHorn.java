/*
 * A horn message shown as a danmu over the room.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomHorn implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
