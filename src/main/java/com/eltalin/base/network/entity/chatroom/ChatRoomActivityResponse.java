/*
 * The activities a room (or a member's card in it) offers.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomActivityResponse {
    private List<MoreActivity> moreActivityList = new ArrayList<>();

    public List<MoreActivity> getMoreActivityList() { return moreActivityList; }
}
