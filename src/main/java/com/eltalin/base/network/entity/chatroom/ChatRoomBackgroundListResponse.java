/*
 * A room's backgrounds to choose from, and whether the user is a VIP (0 not: the add tile opens the VIP page).
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.ArrayList;

public class ChatRoomBackgroundListResponse {
    private ArrayList<ChatRoomBackgroundData> list;
    private int isVip;

    public ArrayList<ChatRoomBackgroundData> getList() {
        return list;
    }

    public int getIsVip() {
        return isVip;
    }
}
