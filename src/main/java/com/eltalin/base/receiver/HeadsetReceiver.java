/*
 * Headset plugged in or out during a voice call: registered by the call screen, it keeps the
 * state (isPlugged) and routes the call's sound to the speaker only while no headset is in.
 */
package com.eltalin.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class HeadsetReceiver extends BroadcastReceiver {
    private boolean plugged;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            plugged = intent.getIntExtra("state", 0) == 1;
            // the sticky state handed over at registration is no plug event: the call's own choice stays
            if (isInitialStickyBroadcast()) return;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(!plugged);
        }
    }

    public boolean isPlugged() {
        return plugged;
    }
}
