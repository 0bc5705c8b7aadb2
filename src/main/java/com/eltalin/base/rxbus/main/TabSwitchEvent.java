/*
 * Bus event: a tab of the main page was selected.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class TabSwitchEvent extends BaseBusEvent {
    private int position;

    public TabSwitchEvent() {
    }

    public TabSwitchEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** The selected tab's index (the same as getPosition). */
    public int getTabIndex() {
        return position;
    }
}
