/*
 * The chat background catalogue and whether the user is a VIP (isVip > 0: may upload an own image).
 */
package com.eltalin.base.network.entity.message;

import java.util.ArrayList;

public class ChatBackgroundResponse {
    private int isVip;
    private ArrayList<ChatBackgroundData> list;

    public int getIsVip() {
        return isVip;
    }

    public ArrayList<ChatBackgroundData> getList() {
        return list;
    }
}
