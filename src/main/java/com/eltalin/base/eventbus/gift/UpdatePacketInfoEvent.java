/*
 * The bag (warehouse) list changed: the bag page reloads its groups, showing the tab, gift and
 * expiry given.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdatePacketInfoEvent extends BaseBusEvent {
    private int tab_id;
    private int giftId;
    private String expired;

    public UpdatePacketInfoEvent(int tab_id, int giftId, String expired) {
        this.tab_id = tab_id;
        this.giftId = giftId;
        this.expired = expired;
    }

    public int getTab_id() {
        return tab_id;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getExpired() {
        return expired;
    }
}
