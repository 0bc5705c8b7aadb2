/*
 * Bus event: the IM unread count changed.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RongYunMessgaeUnreadStatusEvent extends BaseBusEvent {
    private int num;

    public RongYunMessgaeUnreadStatusEvent() {
    }

    public RongYunMessgaeUnreadStatusEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
