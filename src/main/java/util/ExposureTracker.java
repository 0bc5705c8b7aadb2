/*
 * When a list last scrolled: the lists reset it on every scroll step, so exposure counts from the last settle.
 */
package util;

import android.os.SystemClock;

public class ExposureTracker {
    private static final ExposureTracker instance = new ExposureTracker();
    private long lastScroll;

    public static ExposureTracker getInstance() {
        return instance;
    }

    public void reset() {
        lastScroll = SystemClock.elapsedRealtime();
    }
}
