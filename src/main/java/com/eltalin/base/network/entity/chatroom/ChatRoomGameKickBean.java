/*
 * A room message (type 40): a player kicked out of a room game (the room, the game type, the kicked user).
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomGameKickBean {
    private String roomId;
    private int gameType;
    private String banUid;

    public String getRoomId() {
        return roomId;
    }

    public int getGameType() {
        return gameType;
    }

    public String getBanUid() {
        return banUid;
    }
}
