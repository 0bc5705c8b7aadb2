/*
 * Opens the feedback page (the callers name it BeautyHelper under this package).
 */
package xd;

import com.alibaba.android.arouter.launcher.ARouter;

public class BeautyHelper {
    public static void openFeedback() {
        ARouter.getInstance().build("/room/FeedbackActivity").navigation();
    }
}
