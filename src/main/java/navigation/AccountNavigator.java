/*
 * Opens the account screens by their routes: the login page (comeInType tells it where the user
 * came from) and the visitor home.
 */
package navigation;

import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.AresSubscriber;
import android.content.Intent;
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

    /** Signs in again after a forced logout; content is the reason shown on the login page. */
    public static void toLogin(int comeInType, String content) {
        ARouter.getInstance().build("/login/LoginActivity").withInt("comeInType", comeInType)
                .withString("content", content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    /** The chat settings page; type 0 the call settings, 1 the chat settings. */
    public static void openChatSetting(int type, int from) {
        ARouter.getInstance().build("/setting/ChatSettingActivity").withInt("type", type).withInt("from", from).navigation();
    }

    /** Tells the server that the user's voice (type 1) or video (type 0) match is on (1) or off. */
    public static void updateMatchStatus(int type, int status) {
        BizLayer.getInstance().getAccountModule().updateMatchStatus(type, status, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }
        });
    }
}
