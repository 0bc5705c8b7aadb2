/*
 * Bus event: the certification page answered with its result code ("1000": certified).
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UserCertificationResponse extends BaseBusEvent {
    private final String code;

    public UserCertificationResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
