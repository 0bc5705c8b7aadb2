/*
 * A room's activities, as the server answers for its "more" panel.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

public class ChatRoomActivityResponse {
    private List<MoreActivity> moreActivityList;

    public List<MoreActivity> getMoreActivityList() {
        return moreActivityList;
    }
}
