/*
 * Drops repeated taps: a tap within 500 ms of the last one counts as fast. isFastClick measures from
 * the last accepted tap, isFastDoubleClick from the previous tap.
 */
package util;

import android.os.SystemClock;

public class ClickGuard {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
