/*
 * One relatives invitation as the records list it: its id, text, when it was sent, the other user (uid,
 * nickname, avatar) and its status (0-3 binding, 4-7 unbinding, 9-12 binding again: waiting, timed out,
 * refused, done).
 */
package com.eltalin.base.network.entity;

public class InvitationRecordBean implements java.io.Serializable {
    private int id;
    private String title;
    private String applyTime;
    private int uid;
    private String nickName;
    private String avatar;
    private int status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }
}
