/*
 * A cross-room PK invitation to a host (room message 25): the server's text, the seconds it stays open, the PK's vote id and the inviting host and room.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class InvitePkBean implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int expired;

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    private int voteId;

    public int getVoteId() {
        return voteId;
    }

    public void setVoteId(int voteId) {
        this.voteId = voteId;
    }

    private String inviteUid;

    public String getInviteUid() {
        return inviteUid;
    }

    public void setInviteUid(String inviteUid) {
        this.inviteUid = inviteUid;
    }

    private String inviteRoomId;

    public String getInviteRoomId() {
        return inviteRoomId;
    }

    public void setInviteRoomId(String inviteRoomId) {
        this.inviteRoomId = inviteRoomId;
    }
}
