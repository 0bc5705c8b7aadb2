/*
 * A gift was sent.
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SendGiftSuccessEvent extends BaseBusEvent {
    private int giftId;

    public SendGiftSuccessEvent(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftId() {
        return giftId;
    }
}
