/*
 * A room message (type 24): the room changed its kind, game, seat count or background.
 */
package com.eltalin.base.network.entity.chatroom.game;

public class ChatRoomChangeData {
    private int roomType;
    private int gameType;
    private int seatNum;
    private String backgroundUrl;

    public int getRoomType() {
        return roomType;
    }

    public int getGameType() {
        return gameType;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
