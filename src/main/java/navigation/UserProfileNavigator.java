/*
 * Opens the signed-in user's screens: the main page.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserProfileNavigator {
    public static void openMain() {
        ARouter.getInstance().build("/main/MainActivity").navigation();
    }

    /** Opens a user's profile page for a result. */
    public static void startForResult(android.app.Activity activity, String userId, int requestCode) {
        ARouter.getInstance().build("/user/PersonalDetailActivity").withString("mUserId", userId).navigation(activity, requestCode);
    }
}
