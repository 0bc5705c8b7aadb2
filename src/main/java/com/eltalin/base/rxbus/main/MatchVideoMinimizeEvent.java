/*
 * The video match was minimised (open) or shown full-screen.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MatchVideoMinimizeEvent extends BaseBusEvent {
    private boolean open;
    private int matchType;

    public MatchVideoMinimizeEvent(boolean open) {
        this.open = open;
    }

    public MatchVideoMinimizeEvent(boolean open, int matchType) {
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
