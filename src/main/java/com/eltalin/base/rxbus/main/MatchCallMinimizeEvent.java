/*
 * The voice match call was minimised (open) or shown full-screen.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MatchCallMinimizeEvent extends BaseBusEvent {
    private boolean open;
    private int matchType;

    public MatchCallMinimizeEvent(boolean open) {
        this.open = open;
    }

    public MatchCallMinimizeEvent(boolean open, int matchType) {
        this.open = open;
        this.matchType = matchType;
    }

    public boolean isOpen() {
        return open;
    }

    public int getMatchType() {
        return matchType;
    }
}
