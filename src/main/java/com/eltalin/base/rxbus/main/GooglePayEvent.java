package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

/**
 * Bus event whose boxed isNormal flag can be true, false or null.
 */
public class GooglePayEvent extends BaseBusEvent {
    public Boolean isNormal;

    public GooglePayEvent(Boolean isNormal) {
        this.isNormal = isNormal;
    }
}
