/*
 * A cross-room PK invitation's answer (room message 26): accepted (type 1) or refused with the server's text, the PK's vote id and total time (seconds), and the invited host with the room to relay into.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class AcceptPkBean implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int voteId;

    public int getVoteId() {
        return voteId;
    }

    public void setVoteId(int voteId) {
        this.voteId = voteId;
    }

    private int pkTotalTime;

    public int getPkTotalTime() {
        return pkTotalTime;
    }

    public void setPkTotalTime(int pkTotalTime) {
        this.pkTotalTime = pkTotalTime;
    }

    private long beInvitedUid;

    public long getBeInvitedUid() {
        return beInvitedUid;
    }

    public void setBeInvitedUid(long beInvitedUid) {
        this.beInvitedUid = beInvitedUid;
    }

    private PkInfoResponse.PkUser beInvitedUserInfo;

    public PkInfoResponse.PkUser getBeInvitedUserInfo() {
        return beInvitedUserInfo;
    }

    public void setBeInvitedUserInfo(PkInfoResponse.PkUser beInvitedUserInfo) {
        this.beInvitedUserInfo = beInvitedUserInfo;
    }

    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
