/*
 * Bus event: the user followed (type 1) or unfollowed (type 2) a room.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomCollectEvent extends BaseBusEvent {
    public int type;

    public ChatRoomCollectEvent(int type) {
        this.type = type;
    }
}
