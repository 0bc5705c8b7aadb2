// Stand-in for NetEase's basesdk Logger (not served): the SDK's log lines, to logcat under its tags.
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "NISLogger";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
