/*
 * The matched call shown by the incoming-call notice ended on the caller's side (channel name).
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class FemaleCallComeInEvent extends BaseBusEvent {
    private String callChannel;

    public FemaleCallComeInEvent(String callChannel) {
        this.callChannel = callChannel;
    }

    public String getCallChannel() {
        return callChannel;
    }
}
