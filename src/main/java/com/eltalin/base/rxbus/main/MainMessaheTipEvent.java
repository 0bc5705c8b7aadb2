/*
 * Bus event: shows a message tip dialog with content.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainMessaheTipEvent extends BaseBusEvent {
    private String content;

    public MainMessaheTipEvent() {
    }

    public MainMessaheTipEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
