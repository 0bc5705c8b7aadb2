/*
 * Posted when WeChat returns an authorisation code after the user allowed the sign-in.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class WxLoginEvent extends BaseBusEvent {
    private final String code;

    public WxLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
