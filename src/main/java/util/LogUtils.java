/*
 * Debug logging of the moments screens, and events of the app logged with their value, tagged by the event's name.
 */
package util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "GalnoRex";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void logEvent(String event, String value) {
        Log.i(event, value);
    }
}
