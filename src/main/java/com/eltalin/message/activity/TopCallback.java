/*
 * Receives the result of pinning or unpinning a chat from ConversationSettingActivity. On success
 * it picks a toast from the top switch's current checked state; on error it closes the activity's
 * progress indicator.
 */
package com.eltalin.message.activity;

import androidx.annotation.Nullable;

import io.rong.imlib.RongIMClient;

import util.ToastUtils;

class TopCallback extends RongIMClient.ResultCallback<Boolean> {

    final ConversationSettingActivity activity;

    TopCallback(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nullable Boolean aBoolean) {
        activity.closeProgress();
        if (activity.getTopSwitch().isChecked()) {
            ToastUtils.show("取消置顶成功");
        } else {
            ToastUtils.show("设置置顶成功");
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        activity.closeProgress();
    }
}
