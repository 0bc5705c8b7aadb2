/*
 * Opens the signed-in user's screens: the main page.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserProfileNavigator {
    public static void openMain() {
        ARouter.getInstance().build("/main/MainActivity").navigation();
    }
}
