/*
 * Logs an event of the app with its value, tagged by the event's name.
 */
package util;

import android.util.Log;

public class LogUtils {
    public static void logEvent(String event, String value) {
        Log.i(event, value);
    }
}
