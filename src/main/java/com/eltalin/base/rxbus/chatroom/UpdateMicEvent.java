/*
 * Bus event: the game room's seat-apply label shows this text, for this seat type.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdateMicEvent extends BaseBusEvent {
    private final String content;
    private final int seatType;

    public UpdateMicEvent(String content, int seatType) {
        this.content = content;
        this.seatType = seatType;
    }

    public String getContent() {
        return content;
    }

    public int getSeatType() {
        return seatType;
    }
}
