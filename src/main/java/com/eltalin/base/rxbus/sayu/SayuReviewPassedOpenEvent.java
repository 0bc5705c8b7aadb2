/*
 * Bus event: opens the red bag of a passed sayu review.
 */
package com.eltalin.base.rxbus.sayu;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.sayu.RedBagConfig;

public class SayuReviewPassedOpenEvent extends BaseBusEvent {
    private RedBagConfig redBagConfig;

    public SayuReviewPassedOpenEvent() {
    }

    public SayuReviewPassedOpenEvent(RedBagConfig redBagConfig) {
        this.redBagConfig = redBagConfig;
    }

    public RedBagConfig getRedBagConfig() {
        return redBagConfig;
    }
}
