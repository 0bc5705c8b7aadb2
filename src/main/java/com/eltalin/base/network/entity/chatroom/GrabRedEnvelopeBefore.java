/*
 * The state of a red packet before it is opened: its info text.
 */
package com.eltalin.base.network.entity.chatroom;


public class GrabRedEnvelopeBefore {
    private String info;
    private String avatar;
    private String nickName;
    private int status;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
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
