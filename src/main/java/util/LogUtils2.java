/*
 * Logs a line for a module: the tag is the module and the class, for example "life cycle/SplashAdvActivity".
 */
package util;

import android.util.Log;

public class LogUtils2 {
    public static void log(String module, String tag, String msg) {
        Log.d(module + "/" + tag, msg);
    }
}
