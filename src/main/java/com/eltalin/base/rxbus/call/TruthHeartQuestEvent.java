/*
 * A "truth" question to show in the call.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class TruthHeartQuestEvent extends BaseBusEvent {
    private String content;

    public TruthHeartQuestEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
