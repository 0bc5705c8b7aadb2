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
}
