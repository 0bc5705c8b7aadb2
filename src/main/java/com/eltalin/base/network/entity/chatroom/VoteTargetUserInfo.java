/*
 * A seated user whose vote a room's host opens or closes: the seat and the user.
 */
package com.eltalin.base.network.entity.chatroom;

public class VoteTargetUserInfo {
    private int seatId;
    private String targetUid;

    public int getSeatId() { return seatId; }
    public void setSeatId(int seatId) { this.seatId = seatId; }
    public String getTargetUid() { return targetUid; }
    public void setTargetUid(String targetUid) { this.targetUid = targetUid; }
}
