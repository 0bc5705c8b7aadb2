/*
 * Bus event: the user collected (type 1) or uncollected the room.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CollectChatRoomStatusEvent extends BaseBusEvent {
    public int type;

    public CollectChatRoomStatusEvent(int type) {
        this.type = type;
    }
}
