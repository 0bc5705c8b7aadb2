/*
 * The home filter's choice (the chosen ids joined by commas; "1" / "2": the gender shown) for the posts list to reload with.
 */
package com.eltalin.base.rxbus.sayu;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SayuDynamicEvent extends BaseBusEvent {
    private String filters;

    public SayuDynamicEvent(String filters) {
        this.filters = filters;
    }

    public String getFilters() {
        return filters;
    }
}
