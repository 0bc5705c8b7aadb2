/*
 * One page of a room's members: type 0 the users online, 1 the nobles (VIP seats).
 */
package com.eltalin.base.network.entity.chatroom;

public class RoomGetMembersInfoRequest {
    private String roomId;
    private int type;
    private int page;
    private int size;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
}
