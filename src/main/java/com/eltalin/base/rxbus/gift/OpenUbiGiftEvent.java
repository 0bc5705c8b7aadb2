/*
 * Asks to open the U-coin gift panel, optionally on the given gift id.
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class OpenUbiGiftEvent extends BaseBusEvent {
    private String giftId;

    public OpenUbiGiftEvent(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }
}
