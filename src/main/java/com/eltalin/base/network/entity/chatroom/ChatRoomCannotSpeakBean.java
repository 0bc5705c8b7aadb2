/*
 * A user muted or unmuted in the room's chat (status 1 muted).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomCannotSpeakBean implements Serializable {
    private String targetUserId;

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
