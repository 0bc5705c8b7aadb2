/*
 * Reloads the settings list through initData once the voice-online request started by an
 * OpenVoiceVideoSwitchEvent succeeds; only onSuccess is overridden.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.network.AresSubscriber;

class SetOnlineCallback extends AresSubscriber<Object> {
    final ChatSettingActivity activity;

    SetOnlineCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object response) {
        activity.initData();
    }
}
