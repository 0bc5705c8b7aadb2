/*
 * Handles the result of a gear price change. Success toasts and reloads the list through the
 * activity that owns the listener. An error runs the base handling first.
 */
package com.eltalin.mine.setting.activity;

import android.os.Bundle;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.sysconfig.GoddessPriceBase;
import com.eltalin.mine.setting.dialog.GoddessPriceDialog;
import com.eltalin.network.response.HttpResponse;

import util.ToastUtils;

class PriceSetCallback extends AresSubscriber<GoddessPriceBase> {
    final PriceClickListener listener;

    PriceSetCallback(PriceClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSuccess(GoddessPriceBase response) {
        ToastUtils.show("资费设置成功");
        listener.activity.refreshLayout.autoRefresh();
        listener.activity.initData();
    }

    @Override
    protected void onError(int code, String msg, HttpResponse<GoddessPriceBase> response) {
        super.onError(code, msg, response);
        // Code 990 opens GoddessPriceDialog, passing the response data as "extra_now_level".
        if (code == 990) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_now_level", response.data);
            BaseDialogFragment.showDialog(listener.activity.mActivity, GoddessPriceDialog.class, bundle);
        }
    }
}
