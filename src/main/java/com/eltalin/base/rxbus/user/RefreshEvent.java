/*
 * Bus event: the find tab was refreshed (type 1), so its lists reload their first page.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RefreshEvent extends BaseBusEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
