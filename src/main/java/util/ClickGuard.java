/*
 * Drops repeated taps: a tap within 500 ms of the last accepted one counts as fast.
 */
package util;

import android.os.SystemClock;

public class ClickGuard {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
