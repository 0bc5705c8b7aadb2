/*
 * Bus event: enters a chat room from the main page, with how the user was led there.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainEnterChatRoomEvent extends BaseBusEvent {
    private String roomId;
    private int diversionType;

    public MainEnterChatRoomEvent() {
    }

    public MainEnterChatRoomEvent(String roomId, int diversionType) {
        this.roomId = roomId;
        this.diversionType = diversionType;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getDiversionType() {
        return diversionType;
    }
}
