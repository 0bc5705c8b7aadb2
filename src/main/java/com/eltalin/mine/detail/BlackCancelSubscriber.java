/*
 * Response callback for the confirmed blacklist request sent from BlackConfirmListener; it keeps
 * that listener but takes no action on success.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;

class BlackCancelSubscriber extends AresSubscriber<HttpResponse> {
    final BlackConfirmListener listener;

    BlackCancelSubscriber(BlackConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSuccess(HttpResponse baseResponse) {

    }
}
