/*
 * An incoming call offered to a female host: caller, channel and whether it is a video call. Passed to its dialog as a Serializable.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class FemaleCallInBean implements Serializable {
    private String uid;
    private String nickName;
    private String avatar;
    private String callChannel;
    private boolean video;
    private String content;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCallChannel() {
        return callChannel;
    }

    public void setCallChannel(String callChannel) {
        this.callChannel = callChannel;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
