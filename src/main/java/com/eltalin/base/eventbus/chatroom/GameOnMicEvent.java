/*
 * A room game's seat action: the game (4 the H5 game, 5 and up werewolf), status, seat and user.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GameOnMicEvent extends BaseBusEvent {
    private int gameId;
    private int status;
    private int seat;
    public String userId;

    public GameOnMicEvent(int gameId, int status) {
        this.gameId = gameId;
        this.status = status;
    }

    public GameOnMicEvent(int gameId, int status, int seat, String userId) {
        this.gameId = gameId;
        this.status = status;
        this.seat = seat;
        this.userId = userId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getStatus() {
        return status;
    }

    public int getSeat() {
        return seat;
    }

    public String getUserId() {
        return userId;
    }
}
