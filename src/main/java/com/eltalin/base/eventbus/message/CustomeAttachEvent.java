/*
 * Bus event: a custom IM attachment: its type and its JSON data.
 */
package com.eltalin.base.eventbus.message;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CustomeAttachEvent extends BaseBusEvent {
    private int type;
    private String data;

    public CustomeAttachEvent() {
    }

    public CustomeAttachEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
