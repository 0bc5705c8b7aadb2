/*
 * Ends the voice quick message flow: after a successful send it calls the voice fragment's
 * completeListener, if one is set.
 */
package com.eltalin.base.fragment;

import com.eltalin.base.network.AresSubscriber;

class VoiceSendSubscriber extends AresSubscriber<Object> {

    private final CustomQuickMessageVoiceFragment fragment;

    VoiceSendSubscriber(CustomQuickMessageVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object data) {
        if (this.fragment.completeListener != null) {
            this.fragment.completeListener.onComplete();
        }
    }
}
