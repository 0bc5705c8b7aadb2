/*
 * Bus event: a full-screen gift effect ended (true), so the next queued one may play.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GiftFullScreenAnimRunEvent extends BaseBusEvent {
    private final boolean finished;

    public GiftFullScreenAnimRunEvent(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
