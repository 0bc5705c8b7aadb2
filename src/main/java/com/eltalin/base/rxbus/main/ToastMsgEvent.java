/*
 * Asks the main page to show a message.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ToastMsgEvent extends BaseBusEvent {
    private String msg;

    public ToastMsgEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
