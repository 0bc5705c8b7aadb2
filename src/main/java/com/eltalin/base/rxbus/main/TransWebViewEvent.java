/*
 * Bus event: opens url in the transparent web page.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class TransWebViewEvent extends BaseBusEvent {
    private String url;

    public TransWebViewEvent() {
    }

    public TransWebViewEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
