/*
 * A room of the site-wide room ranking, by its heat.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomRankRoomInfo {
    private long roomId;
    private String roomName;
    private String roomIcon;
    private String heatNum;
    private java.util.List<ChatRoomRankRoomTopsInfo> userInfoList;

    public long getRoomId() { return roomId; }
    public String getRoomName() { return roomName; }
    public String getRoomIcon() { return roomIcon; }
    public String getHeatNum() { return heatNum; }
    public java.util.List<ChatRoomRankRoomTopsInfo> getUserInfoList() { return userInfoList; }
}
