/*
 * The U-coin gift panel was shown (true) or hidden (false).
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ShowUbiGiftEvent extends BaseBusEvent {
    private boolean show;

    public ShowUbiGiftEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
