/*
 * One who liked a confession: uid and avatar.
 */
package com.eltalin.base.network.entity.sayu;

public class LikePersonBean implements java.io.Serializable {
    private String uid;
    private String avatar;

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
}
