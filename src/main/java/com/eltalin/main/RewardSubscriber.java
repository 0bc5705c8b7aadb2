/*
 * Picks which reward dialog MainActivity shows based on the status of a WithdrawResponse. It
 * passes the response's config, and for some dialogs a type, in one bundle. Any other status, and
 * any request error, posts MainTaskEvent instead so the main task sequence moves on.
 */
package com.eltalin.main;

import android.os.Bundle;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.NewcomerRewardDialog;
import com.eltalin.base.dialog.SubordinateDialog;
import com.eltalin.base.dialog.TomorrowTipDialog;
import com.eltalin.base.dialog.TurntableDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;
import com.eltalin.base.rxbus.main.MainTaskEvent;

class RewardSubscriber extends AresSubscriber<WithdrawResponse> {
    final MainActivity activity;

    RewardSubscriber(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    protected void onSuccess(WithdrawResponse o) {
        Bundle bundle = new Bundle();
        // Status 1 shows NewcomerRewardDialog with type 1, 2 shows TurntableDialog, 3 shows
        // SubordinateDialog with type 1, 4 shows TomorrowTipDialog, 5 shows SubordinateDialog with
        // type 2, and 6 shows NewcomerRewardDialog with type 2. Statuses 2 and 4 carry no type
        // key.
        switch (o.getStatus()) {
            case 1:
                bundle.putSerializable("config", o.getConfigJs());
                bundle.putInt("type", 1);
                BaseDialogFragment.showDialog(activity.mActivity,
                        NewcomerRewardDialog.class, bundle);
                break;
            case 2:
                bundle.putSerializable("config", o.getConfigJs());
                BaseDialogFragment.showDialog(activity.mActivity,
                        TurntableDialog.class, bundle);
                break;
            case 3:
                bundle.putInt("type", 1);
                bundle.putSerializable("config", o.getConfigJs());
                BaseDialogFragment.showDialog(activity.mActivity, SubordinateDialog.class
                        , bundle);
                break;
            case 4:
                bundle.putSerializable("config", o.getConfigJs());
                BaseDialogFragment.showDialog(activity.mActivity,
                        TomorrowTipDialog.class, bundle);
                break;
            case 5:
                bundle.putInt("type", 2);
                bundle.putSerializable("config", o.getConfigJs());
                BaseDialogFragment.showDialog(activity.mActivity, SubordinateDialog.class
                        , bundle);
                break;
            case 6:
                bundle.putInt("type", 2);
                bundle.putSerializable("config", o.getConfigJs());
                BaseDialogFragment.showDialog(activity.mActivity,
                        NewcomerRewardDialog.class, bundle);
                break;
            // For example, status 0 or 7 shows no dialog and only signals the next task.
            default:
                RxBus.getDefault().post(new MainTaskEvent());
                break;
        }
    }

    @Override
    protected void onError(int code, String message) {
        super.onError(code, message);
        RxBus.getDefault().post(new MainTaskEvent());
    }
}
