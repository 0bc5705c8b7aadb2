/*
 * The filter screen was confirmed: filters (selected ids joined by commas) for the make-friend list of screenId.
 */
package com.eltalin.base.rxbus.sayu;

public class MakeFriendScreenEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
    private final String filters;
    private final int screenId;

    public MakeFriendScreenEvent(String filters, int screenId) {
        this.filters = filters;
        this.screenId = screenId;
    }

    public String getFilters() {
        return filters;
    }

    public int getScreenId() {
        return screenId;
    }
}
