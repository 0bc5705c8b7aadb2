/*
 * A change of a room's mic queue of one seat type (2 the boss seat, 1 the goddess seat): type 1 the
 * user lines up, 2 the target is refused, 3 the queue is cleared.
 */
package com.eltalin.base.network.entity.chatroom;

public class LineUpOnSeatRequest {
    private String roomId;
    private int seatType;
    private String targetUid;
    private int type;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public int getSeatType() { return seatType; }
    public void setSeatType(int seatType) { this.seatType = seatType; }
    public String getTargetUid() { return targetUid; }
    public void setTargetUid(String targetUid) { this.targetUid = targetUid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
