/*
 * A recharge went through; times is the fuel-pack countdown in seconds.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SuccessfulRechargeEvent extends BaseBusEvent {
    private int times;

    public SuccessfulRechargeEvent(int times) {
        this.times = times;
    }

    public int getTimes() {
        return times;
    }
}
