/*
 * The call prices and locks of a user (api/chat/call/getPriceIos): a is the voice label ("voice
 * text" + price), c the video label; which modes show, which are unlocked, and the tips of the
 * locked ones.
 */
package com.eltalin.base.network.entity.call;

import java.io.Serializable;

public class SayuCallPriceiOS implements Serializable {
    private String a;
    private String c;
    private String voiceText;
    private String videoText;
    private boolean showVoice;
    private boolean showVideo;
    private boolean voiceUnLock;
    private boolean videoUnLock;
    private String voiceUnlockTip;
    private String videoUnlockTip;

    public String getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public String getVideoText() {
        return videoText;
    }

    public boolean isShowVoice() {
        return showVoice;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isVoiceUnLock() {
        return voiceUnLock;
    }

    public boolean isVideoUnLock() {
        return videoUnLock;
    }

    public String getVoiceUnlockTip() {
        return voiceUnlockTip;
    }

    public String getVideoUnlockTip() {
        return videoUnlockTip;
    }

    // the prices a profile page shows on its call buttons, and whether the call is free
    private String video;
    private String voice;
    private boolean free;

    public String getVideo() {
        return video;
    }

    public String getVoice() {
        return voice;
    }

    public boolean isFree() {
        return free;
    }
}
