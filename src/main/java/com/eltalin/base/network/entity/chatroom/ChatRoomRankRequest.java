/*
 * A room's member ranking: rtype 1 charm, 2 contributions; type 1 the hour, 2 the day, 3 the week.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomRankRequest {
    private String roomId;
    private int rtype;
    private int type;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public int getRtype() { return rtype; }
    public void setRtype(int rtype) { this.rtype = rtype; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
