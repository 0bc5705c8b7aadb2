/*
 * The gift panel's send-to-myself switch changed: gifts go to the sender when on.
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GiftSendSelfEvent extends BaseBusEvent {
    private boolean sendSelf;

    public GiftSendSelfEvent(boolean sendSelf) {
        this.sendSelf = sendSelf;
    }

    public boolean isSendSelf() {
        return sendSelf;
    }
}
