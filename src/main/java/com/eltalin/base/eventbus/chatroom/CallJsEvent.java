/*
 * Bus event: a script for the room game's web page to run (a callback with the data it asked for).
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallJsEvent extends BaseBusEvent {
    private final String js;

    public CallJsEvent(String js) {
        this.js = js;
    }

    public String getJs() {
        return js;
    }
}
