/*
 * A system grant: type 1 adds amount U-coins to the balance.
 */
package com.eltalin.base.rxbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SystemPublishEvent extends BaseBusEvent {
    private int type;
    private double amount;

    public SystemPublishEvent(int type, double amount) {
        this.type = type;
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }
}
