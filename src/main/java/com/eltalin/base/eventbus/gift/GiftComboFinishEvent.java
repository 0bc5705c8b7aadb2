/*
 * A gift combo has ended; roomId is empty for a combo sent in a call.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GiftComboFinishEvent extends BaseBusEvent {
    private String roomId;
    private com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo giftInfo;

    public GiftComboFinishEvent(String roomId, com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo giftInfo) {
        this.roomId = roomId;
        this.giftInfo = giftInfo;
    }

    public String getRoomId() {
        return roomId;
    }

    public com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo getGiftInfo() {
        return giftInfo;
    }
}
