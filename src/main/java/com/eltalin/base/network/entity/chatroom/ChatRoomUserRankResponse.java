/*
 * A room's member ranking: the ranked users and the asking user's own entry.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

public class ChatRoomUserRankResponse {
    private List<ChatRoomRankUserInfo> list;
    private ChatRoomRankUserInfo userInfo;
    private ChatRoomRankUserInfo rankFirst;

    public List<ChatRoomRankUserInfo> getList() { return list; }
    public ChatRoomRankUserInfo getUserInfo() { return userInfo; }
    public ChatRoomRankUserInfo getRankFirst() { return rankFirst; }
}
