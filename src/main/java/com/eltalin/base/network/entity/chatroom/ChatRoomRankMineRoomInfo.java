/*
 * The asking user's own room in the room ranking: its place (0 not ranked) and the heat it lacks for the next one.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomRankMineRoomInfo {
    private String roomName;
    private String roomIcon;
    private int rankNo;
    private String heatNum;
    private String diffHeatNum;

    public String getRoomName() { return roomName; }
    public String getRoomIcon() { return roomIcon; }
    public int getRankNo() { return rankNo; }
    public String getHeatNum() { return heatNum; }
    public String getDiffHeatNum() { return diffHeatNum; }
}
