/*
 * Runs a script (javascript:...) in the open web page.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class WebEvaluateJsEvent extends BaseBusEvent {
    private String script;

    public WebEvaluateJsEvent(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }
}
