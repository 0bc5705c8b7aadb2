/*
 * Selects a tab of the home page; -1 selects the last one chosen.
 */
package com.eltalin.base.rxbus.main;

public class NearByEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
    private final int index;

    public NearByEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
