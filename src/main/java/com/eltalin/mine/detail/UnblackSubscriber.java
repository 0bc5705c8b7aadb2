/*
 * Response callback for the cancelBlack call made without confirmation when the blacklist switch
 * is turned off; success takes no further action.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;

/**
 * 取消拉黑
 */
class UnblackSubscriber extends AresSubscriber<HttpResponse> {
    final PersonalDetailMoreActivity activity;

    UnblackSubscriber(PersonalDetailMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HttpResponse baseResponse) {

    }
}
