/*
 * A row of the five-in-a-row ranking: the player and the count (games played or won).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomGameBank implements Serializable {
    private String uid;
    private String avatar;
    private String nickName;
    private int gameNum;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGameNum() {
        return gameNum;
    }
}
