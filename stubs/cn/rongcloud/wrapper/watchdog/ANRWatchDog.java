// Stand-in for RongCloud's ANR watchdog (cn.rongcloud.wrapper.watchdog, not served): the watchdog posts a
// tick to the main thread and reports an ANR when the tick is not taken in time. a() is the tick taken on
// the main thread, under the name the code calls.
package cn.rongcloud.wrapper.watchdog;

public class ANRWatchDog {
    volatile long pendingTick;
    volatile boolean reported;

    public static void a(ANRWatchDog watchDog) {
        watchDog.pendingTick = 0L;
        watchDog.reported = false;
    }
}
