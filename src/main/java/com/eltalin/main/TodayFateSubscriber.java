/*
 * Handles the result of a today's-fate request for MainActivity. A non-empty fate list is shown in
 * TodayFateDialog, and the request date is saved under today_fate_dialog. A null or empty result,
 * or an error, posts MainTaskEvent instead so the next main-screen task can run.
 */
package com.eltalin.main;

import android.os.Bundle;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.TodayFateDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.user.TodayFateEntry;
import com.eltalin.base.rxbus.main.MainTaskEvent;

import util.PreferenceStore;

class TodayFateSubscriber extends AresSubscriber<TodayFateEntry> {
    final MainActivity activity;
    final String date;

    TodayFateSubscriber(MainActivity mainActivity, String value) {
        this.activity = mainActivity;
        this.date = value;
    }

    @Override
    protected void onSuccess(TodayFateEntry o) {
        if (o != null && o.getFateList() != null && o.getFateList().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fateEntry", o);
            // The date is saved only when the dialog is actually shown, so an empty response does
            // not mark the day as handled.
            PreferenceStore.getInstance().putString("today_fate_dialog", date);
            // The dialog is attached to the mActivity that MainActivity has from BtActivity.
            BaseDialogFragment.showDialog(activity.mActivity, TodayFateDialog.class, bundle);
        } else {
            RxBus.getDefault().post(new MainTaskEvent());
        }
    }

    @Override
    protected void onError(int code, String message) {
        super.onError(code, message);
        RxBus.getDefault().post(new MainTaskEvent());
    }
}
