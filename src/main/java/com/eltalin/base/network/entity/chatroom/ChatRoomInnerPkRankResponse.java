/*
 * The contributors of a room's inner PK, of the red and of the blue side, highest first.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

public class ChatRoomInnerPkRankResponse {
    private List<ChatRoomInnerPkRankContributor> redInfoList;
    private List<ChatRoomInnerPkRankContributor> blueInfoList;

    public List<ChatRoomInnerPkRankContributor> getRedInfoList() {
        return redInfoList;
    }

    public List<ChatRoomInnerPkRankContributor> getBlueInfoList() {
        return blueInfoList;
    }
}
