/*
 * Opens the call screens by their routes: the one-to-one call page in a call state (1 calling
 * out, 2 ringing in, 3 connected), from the float window or from the incoming-call notice.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class CallRouter {

    public static void openCallPage(int callState, boolean isFromWindow) {
        openCallPage(callState, isFromWindow, false);
    }

    public static void openCallPage(int callState, boolean isFromWindow, boolean fromNotice) {
        ARouter.getInstance().build("/call/CallChatActivity")
                .withInt("mCallState", callState)
                .withBoolean("isFromWindow", isFromWindow)
                .withBoolean("fromNotice", fromNotice)
                .navigation();
    }
}
