// Stand-in for RongCloud's ANR watchdog (cn.rongcloud.wrapper.watchdog, not served): its tick (a)
// marks the main thread as responsive.
package cn.rongcloud.wrapper.watchdog;

public class ANRWatchDog {
    public volatile boolean responded;

    public static void a(ANRWatchDog watchDog) {
        watchDog.responded = true;
    }
}
