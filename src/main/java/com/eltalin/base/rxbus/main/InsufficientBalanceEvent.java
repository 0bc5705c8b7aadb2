/*
 * Bus event: the balance is too low: the main page plays the voice notice at voiceUrl.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class InsufficientBalanceEvent extends BaseBusEvent {
    private String voiceUrl;

    public InsufficientBalanceEvent() {
    }

    public InsufficientBalanceEvent(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}
