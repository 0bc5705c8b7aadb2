/*
 * A web page or game asks the web screen to handle an event by name, with its JSON data.
 */
package com.eltalin.base.rxbus.main;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.eventbus.base.BaseBusEvent;

public class WebRouterEvent extends BaseBusEvent {
    private String eventName;
    private JSONObject json;

    public WebRouterEvent(String eventName, JSONObject json) {
        this.eventName = eventName;
        this.json = json;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getJson() {
        return json;
    }
}
