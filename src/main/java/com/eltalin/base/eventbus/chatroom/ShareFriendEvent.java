/*
 * Bus event: share a chat room (mChatRoomShareOption) with a friend in a private message.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ShareFriendEvent extends BaseBusEvent {
    public com.eltalin.base.network.entity.message.ChatRoomShareOption mChatRoomShareOption;

    public ShareFriendEvent(com.eltalin.base.network.entity.message.ChatRoomShareOption option) {
        this.mChatRoomShareOption = option;
    }
}
