/*
 * Logs an event of the app with its value, tagged by the event's name; debug logging of the moments screens.
 */
package util;

import android.util.Log;

public class LogUtils {
    public static void logEvent(String event, String value) {
        Log.i(event, value);
    }

    private static final String TAG = "GalnoRex";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
