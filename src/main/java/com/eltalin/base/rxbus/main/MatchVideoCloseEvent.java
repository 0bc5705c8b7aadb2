/*
 * The video match call page closed.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MatchVideoCloseEvent extends BaseBusEvent {
    private int matchType;

    public MatchVideoCloseEvent(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchType() {
        return matchType;
    }
}
