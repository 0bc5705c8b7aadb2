/*
 * The state of a red packet before it is opened, and the envelope this user grabbed (info).
 */
package com.eltalin.base.network.entity.chatroom;


public class GrabRedEnvelopeBefore {
    /** Whether the user already grabbed this red bag. */
    private boolean is_grabbed;
    private GrabRedEnvelope info;

    public boolean isIs_grabbed() {
        return is_grabbed;
    }

    private String avatar;
    private String nickName;
    private int status;

    public GrabRedEnvelope getInfo() {
        return info;
    }

    public void setInfo(GrabRedEnvelope info) {
        this.info = info;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
