/*
 * Opens the feedback page.
 */
package xd;

import com.alibaba.android.arouter.launcher.ARouter;

public class FeedbackNavigator {
    public static void openFeedback() {
        ARouter.getInstance().build("/room/FeedbackActivity").navigation();
    }
}
