/*
 * Runs work on the main thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Runs work off the main thread. */
    public static void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
