/*
 * Bus event: a room screen's progress: type 1 shows it, 2 shows it with msg, 0 closes it.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class LoadingEvent extends BaseBusEvent {
    public int type;
    public String msg;

    public LoadingEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
