/*
 * A fuel-pack (refuel) step of a call; type 3 asks for the refuel offer.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class FuelPackEvent extends BaseBusEvent {
    private int type;

    public FuelPackEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
