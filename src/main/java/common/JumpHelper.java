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
}
