/*
 * The chat partner was blocked (black 1) or unblocked (0).
 */
package com.eltalin.base.eventbus.message;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdateMessageStatusEvent extends BaseBusEvent {
    public int black;

    public UpdateMessageStatusEvent(int black) {
        this.black = black;
    }
}
