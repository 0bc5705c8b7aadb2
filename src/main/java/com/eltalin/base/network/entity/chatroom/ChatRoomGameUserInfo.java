/*
 * A player's five-in-a-row record: games, wins, the win ratio and the longest streak.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomGameUserInfo implements Serializable {
    private String avatar;
    private String nickName;
    private int totalNum;
    private int winNum;
    private String winRatio;
    private int longestWinStreakNum;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getWinNum() {
        return winNum;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public int getLongestWinStreakNum() {
        return longestWinStreakNum;
    }
}
