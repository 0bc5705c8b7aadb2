/*
 * Opens pages for links and the start: the main page (behind the launch password when one is
 * set), a web page for a URL, a user's profile and a chat room.
 */
package navigation;

import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import common.AutoExchangeConfig;
import core.AgoraConfig;
import core.AppConfigManager;

public class WebNavigator {
    public static void openLaunchPage(Activity activity) {
        openMainPage();
        if (AutoExchangeConfig.isLaunchPasswordEnabled()) {
            ARouter.getInstance().build("/login/LaunchVerifyActivity").withInt("controllerType", 1).navigation(activity);
        }
    }

    public static void openMainPage() {
        ARouter.getInstance().build("/main/MainActivity").navigation();
    }

    /**
     * The web screen has no route; it is started by its class name with the URL as "mUrl".
     */
    public static void openUrl(String url) {
        AgoraConfig.appContext.startActivity(webPage("WebViewActivity", url));
    }

    /** A web screen of the base module (by its class name) for the URL, as a new task. */
    private static Intent webPage(String activity, String url) {
        return new Intent().setClassName(AgoraConfig.appContext, "com.eltalin.base.activity." + activity).putExtra("mUrl", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void openUserProfile(String userId) {
        ARouter.getInstance().build("/user/PersonalDetailActivity").withString("mUserId", userId).navigation();
    }

    public static void openRoom(String roomId) {
        ARouter.getInstance().build("/room/LiveChatRoomActivity").withString("roomId", roomId).navigation();
    }

    /** Brings the app up on its main page (a tapped push notification). */
    public static void open() {
        openMainPage();
    }

    public static void open(String url) {
        openUrl(url);
    }

    public static void openWeb(String url) {
        openUrl(url);
    }

    /** The web page over the lower part of the screen (the transparent web page); title may be null. */
    public static void openHalfScreen(String url, String title) {
        AgoraConfig.appContext.startActivity(webPage("TransWebViewActivity", url).putExtra("title", title));
    }

    /** As openHalfScreen, telling the page whether a call is going on. */
    public static void openHalfScreenInCall(String url, String title, Boolean inCall) {
        openHalfScreen(url + (url.contains("?") ? "&" : "?") + "inCall=" + (Boolean.TRUE.equals(inCall) ? 1 : 0), title);
    }

    /** Opens the page of an incoming call (ringing) for its message. */
    public static void openCall(AgoraCallMsg msg) {
        ARouter.getInstance().build("/call/CallChatActivity").withInt("mCallState", 2).withSerializable("AgoraCallMsg", msg)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    // a sign-in opens the main page.
    public static void onLoginSuccess() {
        openMainPage();
    }
    // the web pages its dialogs and pages open
    /** As openUrl; fromCallChat tells the page that it was opened over a call. */
    public static void openUrl(String url, boolean fromCallChat) {
        AgoraConfig.appContext.startActivity(webPage("WebViewActivity", url).putExtra("fromCallChat", fromCallChat));
    }

    public static void openHome() {
        openMainPage();
    }

    /** A page of the app's web site: a full URL as it is, a path ("/show/...") on the web host; params go into its query. */
    public static void navigate(String urlOrPath, java.util.Map<String, Object> params) {
        if (android.text.TextUtils.isEmpty(urlOrPath)) {
            return;
        }
        String url = urlOrPath.startsWith("http") ? urlOrPath
                : "https://api-h5." + AgoraConfig.appContext.getString(com.eltalin.base.R.string.api_domain) + (urlOrPath.startsWith("/") ? "" : "/") + urlOrPath;
        if (params != null) {
            StringBuilder sb = new StringBuilder(url);
            for (java.util.Map.Entry<String, Object> e : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(android.net.Uri.encode(e.getKey())).append('=')
                        .append(android.net.Uri.encode(String.valueOf(e.getValue())));
            }
            url = sb.toString();
        }
        openUrl(url);
    }

    public static void navigate(String urlOrPath) {
        navigate(urlOrPath, null);
    }

    public static void jump(String urlOrPath, java.util.Map<String, Object> params) {
        navigate(urlOrPath, params);
    }

    public static void openWithParams(String urlOrPath, java.util.Map<String, Object> params) {
        navigate(urlOrPath, params);
    }

    public static void openPage(String urlOrPath) {
        navigate(urlOrPath, null);
    }

    /** As openUrl, the page loaded with these request headers (a JSON object, e.g. a Referer the pay page wants). */
    public static void openUrlWithHeaders(String url, String headersJson) {
        AgoraConfig.appContext.startActivity(webPage("WebViewActivity", url).putExtra("mHeadGson", headersJson));
    }

    // after the profile of a new account is complete (navigate), or its gender changed
    // (reset), the main page again.
    public static void navigate() {
        openMainPage();
    }

    public static void reset() {
        openMainPage();
    }

    // the settings' web pages
    public static void openWebPage(String url) {
        openUrl(url);
    }

    /** A web page with its title ("" or null: the page's own). */
    public static void openWebPage(String url, String title) {
        AgoraConfig.appContext.startActivity(webPage("WebViewActivity", url).putExtra("title", title));
    }

    public static void openUrlWithParams(String urlOrPath, java.util.Map<String, Object> params) {
        navigate(urlOrPath, params);
    }

    /**
     * After an account change: signed in, the change is over (its accountSwitching flag cleared, as a switch clears it once
     * saved; an added account's change set it and goes on in this process), and the main page opens anew once the system
     * config that it reads is loaded again; when that load fails, the start (which loads it again) opens.
     */
    public static void setLoggedIn(boolean loggedIn) {
        if (loggedIn) {
            AppConfigManager.getInstance().accountSwitching = false;
            AppConfigManager.getInstance().loadSystemConfig(null, new AppConfigManager.Callback<SystemConfigEntity>() {
                @Override
                public void onError(Throwable e) {
                    AgoraConfig.appContext.startActivity(new Intent().setClassName(AgoraConfig.appContext, "com.eltalin.galnorex.SplashActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                @Override
                public void onSuccess(SystemConfigEntity config) {
                    onLoginSuccess();
                }
            });
        }
    }
}
