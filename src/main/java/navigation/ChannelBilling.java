/*
 * Opens the billing screens of a call: the settlement (evaluation) page of a call that ended.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChannelBilling {

    /** The settlement page of the call on channelName; callType 1 video, 2 voice. */
    public static void reportSettlement(String channelName, int callType) {
        ARouter.getInstance().build("/sayu/CallEvaluateActivity")
                .withString("channelName", channelName)
                .withInt("callType", callType)
                .navigation();
    }

    /** The rank lists (the chat room tab's rank block). */
    public static void openBilling() {
        ARouter.getInstance().build("/sayu/SayuTopListActivity").navigation();
    }
}
