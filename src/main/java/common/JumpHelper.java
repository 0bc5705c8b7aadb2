/*
 * Follows a route string that came with an intent (a launcher shortcut's "router" extra).
 */
package common;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public class JumpHelper {
    public static void route(String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            ARouter.getInstance().build(path).navigation();
        }
    }

    /** Follows a jump that the server sent (androidJump): an app route ("/group/Page") or a web address. */
    public static void jump(String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        if (target.startsWith("/")) {
            route(target);
        } else if (target.startsWith("{")) {
            openPage(com.alibaba.fastjson.JSON.parseObject(target));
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

    /** A page given as JSON: its route "path", the other fields as string extras. */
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
