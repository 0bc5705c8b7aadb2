/*
 * Bus event: the room game removes a user from a seat.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class kickSomeoneOutEvent extends BaseBusEvent {
    private final String userId;
    private final int seat;

    public kickSomeoneOutEvent(String userId, int seat) {
        this.userId = userId;
        this.seat = seat;
    }

    public String getUserId() {
        return userId;
    }

    public int getSeat() {
        return seat;
    }
}
