/*
 * Tells a repeated tap (within half a second of the last one) from a new one.
 */
package util;

import android.os.SystemClock;

public class FastClickGuard {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when the previous tap was less than half a second ago; a new tap is remembered. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
