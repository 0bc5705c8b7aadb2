/*
 * Bus event that wraps an AppEvent in a public field for subscribers to read.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

import eventbus.AppEvent;

public class CallMsgEvent extends BaseBusEvent {
    public AppEvent mEvent;
    public CallMsgEvent(AppEvent event) {
        this.mEvent = event;
    }
}
