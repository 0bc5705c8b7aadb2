/*
 * A user taken onto a room's seat (type 1; seat -1: the first free one) or off it (type 2).
 */
package com.eltalin.base.network.entity.chatroom;

public class UserGetOnSeatRequest {
    private String roomId;
    private int seatNo;
    private int type;
    private String targetUid;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public int getSeatNo() { return seatNo; }
    public void setSeatNo(int seatNo) { this.seatNo = seatNo; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTargetUid() { return targetUid; }
    public void setTargetUid(String targetUid) { this.targetUid = targetUid; }
}
