/*
 * Keeps a one-to-one call going while its page is left (minimized): started when CallChatActivity
 * goes to the background with overlay permission, stopped when the page owns the call again.
 * isRun tells the call fragments that the engine must outlive them.
 */
package com.eltalin.call.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class VoipCallService extends Service {
    public static volatile boolean isRun;

    public static void start(Context context) {
        context.startService(new Intent(context, VoipCallService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, VoipCallService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRun = true;
    }

    @Override
    public void onDestroy() {
        isRun = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
