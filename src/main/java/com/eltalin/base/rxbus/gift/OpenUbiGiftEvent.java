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

    // the gift panel opened on a given gift (tab and gift) from a chat
    private com.eltalin.base.network.entity.gift.GiftOpenInfo giftOpenInfo;

    public void setGiftOpenInfo(com.eltalin.base.network.entity.gift.GiftOpenInfo giftOpenInfo) {
        this.giftOpenInfo = giftOpenInfo;
    }

    public com.eltalin.base.network.entity.gift.GiftOpenInfo getGiftOpenInfo() {
        return giftOpenInfo;
    }
}
