/*
 * The app's log output: every line goes to Logcat under the tag given, or "Ares" when none is.
 */
package util;

import android.util.Log;

public class AresLogger {
    private static final String TAG = "Ares";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void log(String module, String tag, String msg) {
        Log.d(tag, module + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg, Throwable tr) {
        e(msg, tr);
    }
}
