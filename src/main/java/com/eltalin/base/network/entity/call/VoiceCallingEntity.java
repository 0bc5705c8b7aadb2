/*
 * Server data: a user who can be called by voice, with a voice intro.
 */
package com.eltalin.base.network.entity.call;

import java.io.Serializable;

public class VoiceCallingEntity implements Serializable {
    private long uid;
    private String avatar;
    private String nickName;
    private int gender;
    private int age;
    private String voiceURL;
    private int voiceSeconds;
    private boolean play;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getVoiceURL() {
        return voiceURL;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
