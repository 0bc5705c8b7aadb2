/*
 * Bus event: the call transfer number was changed to mobile.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallTransferModifyEvent extends BaseBusEvent {
    private final String mobile;

    public CallTransferModifyEvent(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
