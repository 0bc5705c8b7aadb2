/*
 * The user's voice and video call switches (1 on).
 */
package com.eltalin.base.network.entity;

public class VoiceVideoSwitchInfo {
    private int voiceStatus;
    private int videoStatus;

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    // the personal center's three switches as the server sends them (on true).
    public boolean voice;
    public boolean video;
    public boolean match;
}
