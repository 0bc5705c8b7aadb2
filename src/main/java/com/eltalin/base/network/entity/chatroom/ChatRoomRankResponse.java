/*
 * The site-wide room ranking: the rooms and the asking user's own room (null without one).
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

public class ChatRoomRankResponse {
    private List<ChatRoomRankRoomInfo> roomList;
    private ChatRoomRankMineRoomInfo userRoom;

    public List<ChatRoomRankRoomInfo> getRoomList() { return roomList; }
    public ChatRoomRankMineRoomInfo getUserRoom() { return userRoom; }
}
