/*
 * Bus event: a room's automatic seat taking (a queued user gets a free seat at once) was turned on (1) or off (0).
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AutoConnectEvent extends BaseBusEvent {
    private final byte autoConnect;

    public AutoConnectEvent(byte autoConnect) {
        this.autoConnect = autoConnect;
    }

    public byte getAutoConnect() {
        return autoConnect;
    }
}
