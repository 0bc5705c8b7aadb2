/*
 * Handles the reward request for TaskCompletionAlertDialog: success dismisses that dialog, and
 * onFinallyEnd closes the progress indicator that receiveRewards opened.
 */
package com.eltalin.room.dialog;

import com.eltalin.base.network.AresSubscriber;

/**
 * 类功能:领取任务完成奖励request
 */
class ReceiveRewardSubscriber extends AresSubscriber<String> {
    private final TaskCompletionAlertDialog dialog;

    ReceiveRewardSubscriber(TaskCompletionAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSuccess(String s) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    protected void onFinallyEnd() {
        super.onFinallyEnd();
        dialog.closeProgress();
    }
}
