/*
 * Receives refreshed FCM tokens: after the Rong base class handles the new token, it also hands
 * the token to Rong's PushManager, tagged with the Google push type.
 */
package com.eltalin.push.service;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.platform.google.RongFirebaseMessagingService;

public class GoogleFCMMessagingService extends RongFirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        new StringBuilder().append("google FCM token:").append(s);
        PushManager.getInstance().onReceiveToken(getBaseContext(), PushType.GOOGLE_GCM, s);
    }
}
