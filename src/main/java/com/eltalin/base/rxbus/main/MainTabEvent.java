/*
 * Bus event that carries an event string and an optional match type.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MainTabEvent extends BaseBusEvent {
    private String event;
    private int matchType;

    /**
     * Leaves matchType at its default 0, so subscribers cannot tell it apart from an explicit 0.
     */
    public MainTabEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Sets both values; matchType can still be changed later through setMatchType.
     */
    public MainTabEvent(String event, int matchType) {
        this.event = event;
        this.matchType = matchType;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }
}
