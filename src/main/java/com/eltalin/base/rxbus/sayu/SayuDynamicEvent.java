/*
 * The home filter's choice ("1" / "2": the gender shown) for the posts list to reload with.
 */
package com.eltalin.base.rxbus.sayu;

import com.eltalin.base.eventbus.base.BaseBusEvent;

import java.util.List;

public class SayuDynamicEvent extends BaseBusEvent {
    private List<String> filters;

    public SayuDynamicEvent(List<String> filters) {
        this.filters = filters;
    }

    public List<String> getFilters() {
        return filters;
    }
}
