/*
 * Bus event: call transfer was switched on or off.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallTransferOpenEvent extends BaseBusEvent {
    private boolean open;

    public CallTransferOpenEvent() {
    }

    public CallTransferOpenEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    /** Whether the transfer entry keeps its red dot (new numbers not saved yet). */
    private boolean pointShow = true;

    public CallTransferOpenEvent setPointShow(boolean pointShow) {
        this.pointShow = pointShow;
        return this;
    }

    public boolean isPointShow() {
        return pointShow;
    }
}
