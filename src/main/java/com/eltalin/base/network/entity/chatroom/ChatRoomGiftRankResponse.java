/*
 * A page of a gift ranking (api/gift/getGiftRankList, getGiftRankListByGiftId).
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomGiftRankResponse {
    private java.util.List<ChatRoomRankGiftInfo> voList;

    public java.util.List<ChatRoomRankGiftInfo> getVoList() {
        return voList;
    }
}
