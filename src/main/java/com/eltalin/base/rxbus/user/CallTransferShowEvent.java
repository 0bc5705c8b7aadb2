/*
 * Bus event: offers call transfer when open is true.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallTransferShowEvent extends BaseBusEvent {
    private boolean open;

    public CallTransferShowEvent() {
    }

    public CallTransferShowEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
