/*
 * What a room's web game asks the app for at its start: the user, a sign of the user's token, the
 * room and the user's role in it (2 the owner, 0 others).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class GameConfig implements Serializable {
    private String userId;
    private String code;
    private String roomId;
    public int role;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
