/*
 * Posted when the audio-violation mute of a call has run out; isOpenMic when it was this user's
 * own microphone that was muted (and may be opened again).
 */
package com.eltalin.base.eventbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AudioViolationCountDownOverEvent extends BaseBusEvent {
    public boolean isOpenMic;

    public AudioViolationCountDownOverEvent(boolean isOpenMic) {
        this.isOpenMic = isOpenMic;
    }
}
