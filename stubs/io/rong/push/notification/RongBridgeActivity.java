// Stand-in for RongCloud push's bridge activity (io.rong.push.notification, not served): the
// step the decompiled code calls (a) closes it.
package io.rong.push.notification;

import android.app.Activity;

public class RongBridgeActivity extends Activity {
    public static void a(RongBridgeActivity activity) {
        activity.finish();
    }
}
