/*
 * A room game's seat action: type (4 speaker, 5 seat), status, seat and user.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GameOnMicEvent extends BaseBusEvent {
    private int type;
    private int status;
    private int seat;
    private String userId;

    public GameOnMicEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public GameOnMicEvent(int type, int status, int seat, String userId) {
        this.type = type;
        this.status = status;
        this.seat = seat;
        this.userId = userId;
    }

    public int getType() {
        return type;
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
