/*
 * Opens pages for links and the start: the main page (behind the launch password when one is
 * set), a web page for a URL, a user's profile and a chat room.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import common.AutoExchangeConfig;
import core.AgoraConfig;

public class WebNavigator {
    public static void openLaunchPage(Activity activity) {
        if (AutoExchangeConfig.isLaunchPasswordEnabled()) {
            ARouter.getInstance().build("/login/LaunchVerifyActivity").withInt("controllerType", 1).navigation(activity);
        } else {
            openMainPage();
        }
    }

    public static void openMainPage() {
        ARouter.getInstance().build("/main/MainActivity").navigation();
    }

    /**
     * The web screen has no route; it is started by its class name with the URL as "mUrl".
     */
    public static void openUrl(String url) {
        Intent intent = new Intent().setClassName(AgoraConfig.appContext, "com.eltalin.base.activity.WebViewActivity");
        intent.putExtra("mUrl", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AgoraConfig.appContext.startActivity(intent);
    }

    public static void openUserProfile(String userId) {
        ARouter.getInstance().build("/user/PersonalDetailActivity").withString("mUserId", userId).navigation();
    }

    public static void openRoom(String roomId) {
        ARouter.getInstance().build("/room/LiveChatRoomActivity").withString("roomId", roomId).navigation();
    }

    /** Opens a web page (the app's own pages: agreements, recharge). */
    public static void open(String url) {
        openUrl(url);
    }
}
