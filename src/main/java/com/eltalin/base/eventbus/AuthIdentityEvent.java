/*
 * Bus event: the face check of the real-name certification ended (its result sent to the server).
 */
package com.eltalin.base.eventbus;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AuthIdentityEvent extends BaseBusEvent {
    public final boolean finished;

    public AuthIdentityEvent(boolean finished) {
        this.finished = finished;
    }
}
