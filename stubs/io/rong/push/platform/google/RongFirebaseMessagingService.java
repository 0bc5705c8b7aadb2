// Stand-in for io.rong.push.platform.google.RongFirebaseMessagingService (RongCloud push, not served): the
// service that Firebase messaging tells of a new token; it hands the token to the push manager.
package io.rong.push.platform.google;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.rong.push.PushManager;
import io.rong.push.PushType;

public class RongFirebaseMessagingService extends Service {

    public void onNewToken(String token) {
        PushManager.getInstance().onReceiveToken(getBaseContext(), PushType.GOOGLE_FCM, token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
