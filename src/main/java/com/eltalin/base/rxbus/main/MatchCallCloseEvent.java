/*
 * The voice match call page closed.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MatchCallCloseEvent extends BaseBusEvent {
    private int matchType;

    public MatchCallCloseEvent(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchType() {
        return matchType;
    }
}
