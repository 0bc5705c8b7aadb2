/*
 * Answers a confirm/cancel dialog. Submit sends a transfer setting request with openSwitch set to
 * true, and TransferSettingSubscriber handles the result. Cancel does nothing.
 */
package com.eltalin.main;

import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.biz.BizLayer;

import java.util.HashMap;
import java.util.Map;

class TransferSettingCallback implements DefaultDialogFragment.CancelSubmitListener {
    final MainActivity activity;

    TransferSettingCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void selectCancel() {
    }

    @Override
    public void selectSubmit() {
        Map<String, Object> map = new HashMap<>();
        // The only setting sent, and it is always true from here.
        map.put("openSwitch", true);
        BizLayer.getInstance().getMineModule().setTransferSetting(map, new TransferSettingSubscriber(this));
    }
}
