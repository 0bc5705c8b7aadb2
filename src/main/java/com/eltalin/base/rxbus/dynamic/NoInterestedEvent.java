/*
 * A post the user is not interested in: the lists drop it.
 */
package com.eltalin.base.rxbus.dynamic;

public class NoInterestedEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
    private String dyId;

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }
}
