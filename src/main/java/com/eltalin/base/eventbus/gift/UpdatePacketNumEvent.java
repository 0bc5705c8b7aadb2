/*
 * A warehouse (packet) gift's count changed.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.gift.Gift;

public class UpdatePacketNumEvent extends BaseBusEvent {
    private Gift gift;

    public UpdatePacketNumEvent(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }
}
