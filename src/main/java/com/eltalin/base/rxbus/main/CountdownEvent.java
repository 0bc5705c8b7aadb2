/*
 * A second of the code countdown: the seconds left, 0 when the code may be asked for again.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CountdownEvent extends BaseBusEvent {
    private final long countdown;

    public CountdownEvent(long countdown) {
        this.countdown = countdown;
    }

    public long getCountdown() {
        return countdown;
    }
}
