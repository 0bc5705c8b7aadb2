/*
 * One user who grabbed a share of a red packet: who, when and how much.
 */
package com.eltalin.base.network.entity.chatroom;

public class GrabRedEnvelopeList {
    private String avatar;
    private String nickname;
    private String create_time;
    private String money;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }
}
