/*
 * A Runnable whose mode picks one of three jobs on SdkCore's shared static selector state: running
 * the selector loop, shutting it down, or passing the current activity to SdkCore. The loop and
 * the shutdown work through SdkCore.running: shutdown clears the flag, wakes and closes the
 * selector, and joins the selector thread, so the loop has ended by the time shutdown returns.
 */
package app.deviceid;

import android.app.Activity;

import java.io.IOException;
import java.lang.ref.Reference;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.Selector;

public final class SelectorTask implements Runnable {
    public final int mode;

    public SelectorTask(int mode) {
        this.mode = mode;
    }

    // 0: selector loop, 1: shutdown of the selector, otherwise: hand over the current activity.
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                while (SdkCore.running) {
                    try {
                        // select waits at most one second; a pass with no ready keys first
                        // dispatches the idle event, and while running is still set every pass
                        // then dispatches the ready event and runs pending work.
                        if (SdkCore.selector.select(1000) == 0) {
                            SdkCore.dispatch(SdkCore.idleEvent);
                        }
                        if (SdkCore.running) {
                            SdkCore.dispatch(SdkCore.readyEvent);
                            SdkCore.processPending();
                        }
                    } catch (IOException | ClosedSelectorException e) {
                    }
                }
                break;
            case 1:
                Selector selector;
                Thread thread;

                // Cleared first so the loop stops at its next check.
                SdkCore.running = false;
                try {
                    // A failure in the close event is ignored so the teardown still runs.
                    SdkCore.dispatch(SdkCore.closeEvent);
                } catch (Exception e) {
                }
                selector = SdkCore.selector;
                thread = SdkCore.selectorThread;
                // The fields are cleared under the SdkCore class lock, while the references taken
                // above are used outside the lock.
                synchronized (SdkCore.class) {
                    SdkCore.selector = null;
                    SdkCore.selectorThread = null;
                    SdkCore.selectorHandler = null;
                }
                if (null != selector) {
                    // Wakes a blocked select so the loop thread can notice running is false.
                    selector.wakeup();
                    try {
                        selector.close();
                    } catch (IOException e) {
                    }
                }
                if (null != thread) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, since the join is abandoned.
                        Thread.currentThread().interrupt();
                    }
                }
                break;
            default:
                Activity activity;
                Reference<Activity> reference = SdkConfig.INSTANCE.activityRef;
                // A missing or cleared reference passes null to attachActivity.
                activity = reference == null ? null : reference.get();
                SdkCore.attachActivity(activity);
                break;
        }
    }
}
