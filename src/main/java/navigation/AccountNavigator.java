/*
 * Opens the account screens by their routes: the login page (comeInType tells it where the user
 * came from) and the visitor home.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class AccountNavigator {
    public static void openLoginPage(int comeInType) {
        ARouter.getInstance().build("/login/LoginActivity").withInt("comeInType", comeInType).navigation();
    }

    public static void openVisitorPage() {
        ARouter.getInstance().build("/visitor/VisitorMainActivity").navigation();
    }
}
