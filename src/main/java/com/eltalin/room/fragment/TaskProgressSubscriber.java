/*
 * Chooses the exit prompt once the online-duration task progress arrives. If the task still has to
 * be completed, it shows a dialog with the reward description and minutes. ExitDialogListener is
 * attached to the dialog's two buttons and TaskDialogListener to its highlighted link. Otherwise,
 * or when the request fails, it falls back to the fragment's plain exit confirmation.
 */
package com.eltalin.room.fragment;

import android.graphics.Color;
import android.os.Bundle;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.OnlineDurationTaskProgress;

class TaskProgressSubscriber extends AresSubscriber<OnlineDurationTaskProgress> {
    final OnlineTaskRunnable owner;

    TaskProgressSubscriber(OnlineTaskRunnable owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(OnlineDurationTaskProgress mTaskProgress) {
        if (mTaskProgress.isHaveToComplete()) {
            Bundle args = new Bundle();
            args.putString("intent_cancel", "确认退出");
            args.putString("intent_submit", "再玩一会");
            args.putString("intent_reward_desc", mTaskProgress.getRewardDesc());
            args.putInt("intent_minutes", mTaskProgress.getMinutes());
            args.putString("intent_highlight_text", "查看任务>>");
            args.putInt("intent_highlight_color", Color.parseColor("#FF00F2FF"));
            // The listeners are attached after showDialog returns, so they are bound to the dialog
            // instance it hands back.
            DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(owner.fragment.mActivity, DefaultDialogFragment.class, args);
            dialog.setActionListener(new ExitDialogListener(this, dialog));
            dialog.setLinkListener(new TaskDialogListener(this, dialog));
        } else {
            owner.fragment.showExitConfirm();
        }
    }

    @Override
    protected void onError(int code, String message) {
        // After the default error handling, an error still lets the user leave through the
        // ordinary confirmation.
        super.onError(code, message);
        owner.fragment.showExitConfirm();
    }
}
