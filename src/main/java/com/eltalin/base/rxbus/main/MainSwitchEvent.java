/*
 * Bus event: the main page switched to the tab at position.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainSwitchEvent extends BaseBusEvent {
    private int position;

    public MainSwitchEvent() {
    }

    public MainSwitchEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    // the tab switched to
    public int getIndex() {
        return getPosition();
    }
}
