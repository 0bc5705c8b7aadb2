/*
 * Opens the settings screens by their routes: the real-name check.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class SettingNavigator {
    public static void openRealNameSetting() {
        ARouter.getInstance().build("/create/RealNameActivity").navigation();
    }
}
