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

    /** Sends a signed-out user to the login page. */
    public static void toLogin() {
        openLoginPage(0);
    }

    /** Opens the report page about the given user. */
    public static void openReport(String userId) {
        ARouter.getInstance().build("/report/ReportActivity").withString("mUserId", userId).navigation();
    }
}
