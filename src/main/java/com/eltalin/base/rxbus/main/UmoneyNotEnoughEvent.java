/*
 * The balance does not cover what was asked (a call, a gift): type picks the recharge offer (0 coins,
 * 6 the other currency), hangUp tells that the call ended for it, msg is the server's message.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UmoneyNotEnoughEvent extends BaseBusEvent {
    private int type;
    private boolean hangUp;
    private String msg;

    public UmoneyNotEnoughEvent() {
    }

    public UmoneyNotEnoughEvent(int type) {
        this.type = type;
    }

    public UmoneyNotEnoughEvent(int type, boolean hangUp) {
        this.type = type;
        this.hangUp = hangUp;
    }

    public UmoneyNotEnoughEvent(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public boolean isHangUp() {
        return hangUp;
    }

    public String getMsg() {
        return msg;
    }
}
