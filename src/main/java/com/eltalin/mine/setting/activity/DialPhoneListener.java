/*
 * Handles the service-phone prompt. On confirm it opens the dialer prefilled with the identify
 * phone of the last loaded entity and swallows any exception, such as no dialer app. Cancel does
 * nothing.
 */
package com.eltalin.mine.setting.activity;

import android.content.Intent;
import android.net.Uri;

import helper.DialogHelper;

class DialPhoneListener implements DialogHelper.DialogClickListener {
    final ChatSettingActivity activity;

    DialPhoneListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSureClick() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + activity.skillEntity.getData().getIdentifyPhone());
            intent.setData(data);
            activity.startActivity(intent);
        } catch (Exception ignored) {}
    }

    @Override
    public void onCancelClick() {}
}
