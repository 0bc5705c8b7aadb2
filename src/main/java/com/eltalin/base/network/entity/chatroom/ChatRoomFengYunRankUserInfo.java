/*
 * A user on the luck board (fengyun ranking) with their luck score.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomFengYunRankUserInfo {
    private String uid;
    private String nickname;
    private String avatar;
    private long score;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getScore() {
        return score;
    }
}
