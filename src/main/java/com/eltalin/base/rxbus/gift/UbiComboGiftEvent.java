/*
 * A U-coin combo gift reward to show in the chat (its reward data).
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.chatroom.ChatRoomRewardData;

public class UbiComboGiftEvent extends BaseBusEvent {
    private ChatRoomRewardData chatRoomRewardData;

    public UbiComboGiftEvent(ChatRoomRewardData chatRoomRewardData) {
        this.chatRoomRewardData = chatRoomRewardData;
    }

    public ChatRoomRewardData getChatRoomRewardData() {
        return chatRoomRewardData;
    }
}
