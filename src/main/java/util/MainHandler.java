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

    private static final java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Runs off the main thread, one task after another. */
    public static void runOnWorkerThread(Runnable runnable) {
        worker.execute(runnable);
    }

    // the names the conversation lists call these under
    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        runOnWorkerThread(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        runOnWorkerThread(runnable);
    }

    // a delayed run that a later event cancels.
    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
