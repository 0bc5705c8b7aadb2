/*
 * The luck board (api/activity/cans/getLeaderboard) for a period.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomFengYunRankBean {
    private java.util.List<ChatRoomFengYunRankUserInfo> list;

    public java.util.List<ChatRoomFengYunRankUserInfo> getList() {
        return list;
    }
}
