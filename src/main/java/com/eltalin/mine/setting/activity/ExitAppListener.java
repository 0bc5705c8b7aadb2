/*
 * Confirm-dialog callback for the exit row. On confirm it calls init2 on the activity's message
 * service, posts an ExitAppEvent on the default RxBus and finishes the settings screen; cancel
 * does nothing.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.ExitAppEvent;

import helper.DialogHelper;

class ExitAppListener implements DialogHelper.DialogClickListener {
    final SettingActivity settingActivity;

       ExitAppListener(SettingActivity activity) {
           settingActivity = activity;
    }
    @Override
    public void onCancelClick() {

    }

    @Override
    public void onSureClick() {
        settingActivity.messageService.init2();
        RxBus.getDefault().post(new ExitAppEvent());
        settingActivity.finish();
    }
}
