/*
 * An airdrop gift batch waiting its turn: the gift sent and the users it drops on.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class KtQueueBean implements Serializable {
    private SelfSendGiftInfo sendGiftInfo;

    public SelfSendGiftInfo getSendGiftInfo() {
        return sendGiftInfo;
    }

    public void setSendGiftInfo(SelfSendGiftInfo sendGiftInfo) {
        this.sendGiftInfo = sendGiftInfo;
    }

    private java.util.List<AirDropGiftBean> airDropGifts;

    public java.util.List<AirDropGiftBean> getAirDropGifts() {
        return airDropGifts;
    }

    public void setAirDropGifts(java.util.List<AirDropGiftBean> airDropGifts) {
        this.airDropGifts = airDropGifts;
    }
}
