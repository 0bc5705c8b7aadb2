/*
 * Tells the call page what to do: 1 hang up, 2 and 3 leave the page (minimise).
 */
package com.eltalin.base.eventbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallVoiceEvent extends BaseBusEvent {
    private int type;

    public CallVoiceEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
