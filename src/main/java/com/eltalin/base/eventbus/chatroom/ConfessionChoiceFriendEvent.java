/*
 * Bus event: the friend chosen for a confession (the option carries the friend's uid, name and avatar).
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ConfessionChoiceFriendEvent extends BaseBusEvent {
    public com.eltalin.base.network.entity.message.ChatRoomShareOption mChatRoomShareOption;

    public ConfessionChoiceFriendEvent(com.eltalin.base.network.entity.message.ChatRoomShareOption option) {
        this.mChatRoomShareOption = option;
    }
}
