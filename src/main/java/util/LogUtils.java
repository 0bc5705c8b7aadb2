/*
 * Debug logging of the moments screens.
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
}
