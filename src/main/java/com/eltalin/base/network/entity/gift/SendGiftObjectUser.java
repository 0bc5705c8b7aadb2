/*
 * A gift's receiver picked from a room message (a magic-changed user): id, avatar and name.
 */
package com.eltalin.base.network.entity.gift;

import java.io.Serializable;

public class SendGiftObjectUser implements Serializable {
    private String uid;
    private String avatar;
    private String userName;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
