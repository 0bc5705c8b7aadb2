/*
 * A web page asks its screen to reload.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class WebViewEvent extends BaseBusEvent {

    public WebViewEvent() {
    }
}
