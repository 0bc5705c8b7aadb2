/*
 * Follows the jumps that the app is handed: a route string ("/group/Page", or a page as JSON), a server's androidJump,
 * a web address, or a main page event ({"event":"MAIN_DIALOG_MATCH_VIDEO"}).
 */
package common;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public class JumpHelper {
    /** A route: an app path ("/group/Page") or a page as JSON ({"path":..,"params":{..}}). */
    public static void route(String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("{")) {
            openPage(com.alibaba.fastjson.JSON.parseObject(path));
        } else if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            ARouter.getInstance().build(path).navigation();
        }
    }

    /** Follows a jump that the server sent (androidJump): an app route ("/group/Page") or a web address. */
    public static void jump(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        if (target.startsWith("/") || target.startsWith("{")) {
            route(target);
        } else {
            navigation.WebNavigator.openUrl(target);
        }
    }

    /** A jump given as JSON: its "androidJump" (or "url"). */
    public static void jumpByJson(com.alibaba.fastjson.JSONObject json) {
        if (json == null) {
            return;
        }
        String target = json.getString("androidJump");
        jump(TextUtils.isEmpty(target) ? json.getString("url") : target);
    }

    /** A jump given as JSON (a push message's jumpUrl): a page with its "path", else its "androidJump" (or "url"). */
    public static void jump(com.alibaba.fastjson.JSONObject json) {
        if (json != null && json.containsKey("path")) {
            openPage(json);
        } else {
            jumpByJson(json);
        }
    }

    /** A jump as the text that TextFormatter.format gives (a web page's route). */
    public static void open(CharSequence target) {
        jump(target.toString());
    }

    public static void openUrl(String url) {
        jump(url);
    }

    public static void openPath(String path) {
        route(path);
    }

    public static void openRouter(String routerName) {
        jump(routerName);
    }

    public static void navigate(String routerName) {
        jump(routerName);
    }

    /** A main page event ({"event":..,"matchType":..}) goes to MainActivity's tab events; any other JSON is a jump. */
    public static void handleEvent(com.alibaba.fastjson.JSONObject json) {
        String event = json.getString("event");
        if (TextUtils.isEmpty(event)) {
            jumpByJson(json);
        } else {
            com.eltalin.base.eventbus.base.RxBus.getDefault().post(new com.eltalin.base.rxbus.main.MainTabEvent(event, json.getIntValue("matchType")));
        }
    }

    /** A page given as JSON: its route "path", its "params" and the other fields as string extras. */
    public static void openPage(com.alibaba.fastjson.JSONObject json) {
        String path = json.getString("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(path);
        for (String key : json.keySet()) {
            if (!"path".equals(key)) {
                postcard.withString(key, json.getString(key));
            }
        }
        com.alibaba.fastjson.JSONObject params = json.getJSONObject("params");
        for (String key : params == null ? java.util.Collections.<String>emptySet() : params.keySet()) {
            postcard.withString(key, params.getString(key));
        }
        postcard.navigation();
    }

    /** The address encoded for use as a query value. */
    public static String encodeUrl(String url) {
        try {
            return java.net.URLEncoder.encode(url, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return url;
        }
    }

    /** The host of a URL ("" when it has none). */
    public static String getHost(String url) {
        String host = android.net.Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
