/*
 * Posted when the user picks whose space the blue-id row opens: that user's uid and name.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class BlueIdEvent extends BaseBusEvent {
    private final String name;
    private final String uid;

    public BlueIdEvent(String uid, String name) {
        this.name = name;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }
}
