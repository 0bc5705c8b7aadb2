/*
 * Bus event: a friend was chosen (mChatRoomShareOption: the friend's uid, name and avatar) for a confession.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ConfessionChoiceFriendEvent extends BaseBusEvent {
    public com.eltalin.base.network.entity.message.ChatRoomShareOption mChatRoomShareOption;

    public ConfessionChoiceFriendEvent(com.eltalin.base.network.entity.message.ChatRoomShareOption option) {
        this.mChatRoomShareOption = option;
    }
}
