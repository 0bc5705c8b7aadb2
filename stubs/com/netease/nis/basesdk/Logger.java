// Stand-in for NetEase's base SDK logger (com.netease.nis.basesdk.Logger, not served): logcat.
package com.netease.nis.basesdk;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
