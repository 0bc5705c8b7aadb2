// Stand-in for the OS call-kit SDK's logger (not served).
package com.dalromex.service.util;

import android.util.Log;

public final class CallKitLog {
    private CallKitLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
