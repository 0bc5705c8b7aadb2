/*
 * Reloads the settings list through initData once the video-online request started by an
 * OpenVoiceVideoSwitchEvent succeeds; only onSuccess is overridden.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.network.AresSubscriber;

class SetVideoOnlineCallback extends AresSubscriber<Object> {
    final ChatSettingActivity activity;

    SetVideoOnlineCallback(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object response) {
        activity.initData();
    }
}
