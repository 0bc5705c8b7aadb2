/*
 * When a transfer-setting request succeeds, shows the response content as a toast and posts
 * CallTransferOpenEvent(true) so listeners learn that transfer is on. Errors get only the base
 * class handling.
 */
package com.eltalin.main;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.rxbus.user.CallTransferOpenEvent;
import com.eltalin.network.response.HttpResponse;

import util.ToastUtils;

class TransferSettingSubscriber extends AresSubscriber<HttpResponse> {
    final TransferSettingCallback callback;

    TransferSettingSubscriber(TransferSettingCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    protected void onError(int code, String message) {
        super.onError(code, message);
    }

    @Override
    protected void onSuccess(HttpResponse o) {
        ToastUtils.show(o.content);
        RxBus.getDefault().post(new CallTransferOpenEvent(true));
    }
}
