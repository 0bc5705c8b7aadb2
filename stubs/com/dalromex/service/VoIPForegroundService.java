// Stand-in for the OS call-kit SDK's VoIP foreground service (not served): started while a call is
// up; it has no work of its own on this host.
package com.dalromex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VoIPForegroundService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
