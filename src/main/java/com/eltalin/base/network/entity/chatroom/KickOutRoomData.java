/*
 * A room's notice that a user was put out of the room (a chat room message of type 14).
 */
package com.eltalin.base.network.entity.chatroom;

public class KickOutRoomData {
    private String targetUserId;

    public String getTargetUserId() {
        return targetUserId;
    }
}
