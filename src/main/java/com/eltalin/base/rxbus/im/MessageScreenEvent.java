/*
 * Bus event: the message screening of the user with this uid has been lifted.
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MessageScreenEvent extends BaseBusEvent {
    private final String uid;

    public MessageScreenEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
