/*
 * Bus event: asks the main page to switch to a menu ("menuNearby", "menuSayu" ...).
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainSwitchPageEvent extends BaseBusEvent {
    private String type;

    public MainSwitchPageEvent() {
    }

    public MainSwitchPageEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
