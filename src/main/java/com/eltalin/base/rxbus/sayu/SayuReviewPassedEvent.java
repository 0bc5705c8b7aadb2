/*
 * Bus event: the sayu review passed, with its red bag.
 */
package com.eltalin.base.rxbus.sayu;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.sayu.RedBagConfig;

public class SayuReviewPassedEvent extends BaseBusEvent {
    private RedBagConfig redBagConfig;

    public SayuReviewPassedEvent() {
    }

    public SayuReviewPassedEvent(RedBagConfig redBagConfig) {
        this.redBagConfig = redBagConfig;
    }

    public RedBagConfig getRedBagConfig() {
        return redBagConfig;
    }
}
