/*
 * Posted when a video-violation mask of a call has run out; isMeOver when it was this user's own.
 */
package com.eltalin.base.eventbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class VideoViolationCountDownOverEvent extends BaseBusEvent {
    public boolean isMeOver;

    public VideoViolationCountDownOverEvent(boolean isMeOver) {
        this.isMeOver = isMeOver;
    }
}
