// Stand-in for RongCloud push's RongBridgeActivity (not served): the see-through activity a push
// notification opens to hand its click on; a() is its closing step, under the name the code calls.
package io.rong.push.notification;

import android.app.Activity;

public class RongBridgeActivity extends Activity {

    public static void a(RongBridgeActivity activity) {
        activity.finish();
    }
}
