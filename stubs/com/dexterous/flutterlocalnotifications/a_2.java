// Stand-in for R8-outlined API helpers that the decompiled tree names
// com.dexterous.flutterlocalnotifications.a_2 (no artifact provides them).
package com.dexterous.flutterlocalnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class a_2 {
    private a_2() {
    }

    /** The outlined API-26 marker before a notification channel is built; nothing to do here. */
    public static void o() {
    }

    /** Starts a service that will promote itself to the foreground (API 26+), else a plain start. */
    public static void p(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent);
        else context.startService(intent);
    }
}
