/*
 * The chat partner's income for a message changed.
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class TargetIncomeChangeEvent extends BaseBusEvent {
    private String targetIncome;

    public TargetIncomeChangeEvent(String targetIncome) {
        this.targetIncome = targetIncome;
    }

    public String getTargetIncome() {
        return targetIncome;
    }
}
