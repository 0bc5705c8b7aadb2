/*
 * One seat (mic place) of a chat room as the server lists it: the user on it ("0" when empty).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomSeatInfo implements Serializable {
    private String uid = "0";

    public String getUid() {
        return uid;
    }
}
