/*
 * Bus event: a room is being joined (0) or was joined (1); the screens that lead to rooms close their dialogs.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomJoinEvent extends BaseBusEvent {
    private final int state;

    public ChatRoomJoinEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
