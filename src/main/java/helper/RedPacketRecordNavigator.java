/*
 * Opens the red packet records; type 1 the
 * packets received, as the group chat's red packet dialog asks.
 */
package helper;

import com.alibaba.android.arouter.launcher.ARouter;

public class RedPacketRecordNavigator {
    public static void openHistory(int type) {
        ARouter.getInstance().build("/msg/RedPacketsRecordActivity").withInt("type", type).navigation();
    }
}
