/*
 * Bus event: a chat room button tapped from elsewhere, by name ("more").
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomButtonClick extends BaseBusEvent {
    private String type;

    public ChatRoomButtonClick() {
    }

    public ChatRoomButtonClick(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
