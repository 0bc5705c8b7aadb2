/*
 * Bus event: the call screens' voice state. To the call page: 1 hang up, 2 and 3 leave the page (minimise);
 * type 1 also tells the main page to release the mic and the engines.
 */
package com.eltalin.base.eventbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallVoiceEvent extends BaseBusEvent {
    private int type;

    public CallVoiceEvent() {
    }

    public CallVoiceEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
