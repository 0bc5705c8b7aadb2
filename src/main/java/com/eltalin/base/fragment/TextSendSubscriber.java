/*
 * Ends the text quick message flow after a successful send by calling the fragment's
 * completeListener, when one is set.
 */
package com.eltalin.base.fragment;

import com.eltalin.base.network.AresSubscriber;

class TextSendSubscriber extends AresSubscriber<Object> {

    private final CustomQuickMessageTextFragment fragment;

    TextSendSubscriber(CustomQuickMessageTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object data) {
        if (fragment.completeListener != null) {
            fragment.completeListener.onComplete();
        }
    }
}
