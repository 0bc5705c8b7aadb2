/*
 * Posted when the IM connection fails or changes state, with the IM error code (0: connected).
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RongYunExceptionEvent extends BaseBusEvent {
    private final int exceptCode;

    public RongYunExceptionEvent(int exceptCode) {
        this.exceptCode = exceptCode;
    }

    public int getExceptCode() {
        return exceptCode;
    }
}
