/*
 * Handles a successful transfer-setting update by broadcasting the stored number in a
 * CallTransferModifyEvent on the RxBus, showing a success toast and closing the activity.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.rxbus.user.CallTransferModifyEvent;

import util.ToastUtils;

class TransferModifyCallback extends AresSubscriber {
       private final CallModifySettingActivity activity;

       TransferModifyCallback( CallModifySettingActivity activity) {
           super();
           this.activity = activity;
       }

       @Override
       protected void onSuccess(Object obj) {
           // The number comes from the activity, not the response, so listeners get the value the
           // code was requested for.
           RxBus.getDefault().post(new CallTransferModifyEvent(CallModifySettingActivity.getTransferNumber(activity)));
           ToastUtils.show("修改成功！");
           activity.finish();
       }
   }
