/*
 * One of the guess-and-draw game's six seats: the seated player's uid, avatar, nickname and points (num); an empty seat
 * has no uid.
 */
package com.eltalin.room.bean;

import android.text.TextUtils;

public class GuessDrawPlayer {
    private String uid;
    private String avatar;
    private String nickname;
    private int num;

    public boolean isEmpty() {
        return TextUtils.isEmpty(uid);
    }

    /** The seat is left empty. */
    public void clear() {
        uid = null;
        avatar = null;
        nickname = null;
        num = 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
