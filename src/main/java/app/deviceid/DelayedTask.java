/*
 * A Delayed item whose due time is fixed at construction on the elapsed-realtime clock, so it can
 * be ordered in a delay queue; the repeat flag is stored but not read here.
 */
package app.deviceid;

import android.os.SystemClock;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 延时任务
 */
public final class DelayedTask implements Delayed {

    public final long triggerTime;
    public final boolean repeat;

    public DelayedTask(long delay, boolean repeat) {
        // The delay is in milliseconds, and elapsedRealtime ignores wall-clock changes.
        this.triggerTime = SystemClock.elapsedRealtime() + delay;
        this.repeat = repeat;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(triggerTime - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        // Compares absolute due times rather than remaining delays; the cast means only other
        // DelayedTask instances can be compared.
        long thisDelay = triggerTime;
        long thatDelay = ((DelayedTask) o).triggerTime;
        if (thisDelay < thatDelay) {
            return -1;
        }
        if (thisDelay > thatDelay) {
            return 1;
        }
        return 0;
    }

}
