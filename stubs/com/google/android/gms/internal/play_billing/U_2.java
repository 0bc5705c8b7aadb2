// Stand-in for an R8-merged runnable that the decompiled tree names
// com.google.android.gms.internal.play_billing.U_2 (androidx.core's ActivityRecreator steps, no
// public name): kind 1 marks the token being recreated on its lifecycle callbacks, kind 2
// unregisters those callbacks from the application; kind 8 opens a latch (FaceUnity's dispatcher).
package com.google.android.gms.internal.play_billing;

import android.app.Application;

public final class U_2 implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public U_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((app.tasks.RecreateLifecycleCallbacks) first).currentlyRecreatingToken = second;
        } else if (kind == 2) {
            ((Application) first).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) second);
        } else if (kind == 8) {
            // FaceUnity's kit dispatcher: the last task before its thread quits opens the waiting latch.
            ((java.util.concurrent.CountDownLatch) first).countDown();
        }
    }
}
