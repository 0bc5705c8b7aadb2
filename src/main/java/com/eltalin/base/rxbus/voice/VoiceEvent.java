/*
 * The voice player's state on the RxBus: type 0 a clip started, 1 it stopped, 2 the time left; playId
 * names the clip, totalTime its length and remainTime (type 2) the seconds left.
 */
package com.eltalin.base.rxbus.voice;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class VoiceEvent extends BaseBusEvent {
    private final int type;
    private final String playId;
    private final int totalTime;
    private int remainTime;

    public VoiceEvent(int type, String playId) {
        this(type, playId, 0);
    }

    public VoiceEvent(int type, String playId, int totalTime) {
        this.type = type;
        this.playId = playId;
        this.totalTime = totalTime;
    }

    public int getType() {
        return type;
    }

    public String getPlayId() {
        return playId;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public VoiceEvent(int type, String playId, int totalTime, int remainTime) {
        this(type, playId, totalTime);
        this.remainTime = remainTime;
    }

    /** For type 2, the seconds left to play. */
    public int getRemainTime() {
        return remainTime;
    }
}
