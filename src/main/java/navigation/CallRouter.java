/*
 * Opens the call screens by their routes: the one-to-one call page (mCallState: 1 calling
 * out, 2 ringing in, 3 in a call; isFromWindow when it comes back from the float window, fromNotice
 * from the incoming-call notice) and the voice and video match pages (matchType -1: the default match).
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

    public static void openCallChat(int callState, boolean fromWindow) {
        openCallPage(callState, fromWindow);
    }

    public static void startVoiceMatch() {
        startVoiceMatchByType(-1);
    }

    public static void startVoiceMatchByType(int matchType) {
        ARouter.getInstance().build("/call/MatchCallActivity").withInt("matchType", matchType).navigation();
    }

    public static void startVideoMatch() {
        startVideoMatchByType(-1);
    }

    public static void startVideoMatchByType(int matchType) {
        ARouter.getInstance().build("/call/MatchVideoActivity").withInt("matchType", matchType).navigation();
    }

    /** The free lucky draw of the video match pop-up: a video match of the given type ("1"). */
    public static void startLuckyDraw(String matchType) {
        startVideoMatchByType(Integer.parseInt(matchType));
    }

    // back to a minimized match.
    public static void resumeCallMatch(boolean isMatching, int matchType) {
        ARouter.getInstance().build("/call/MatchCallActivity").withInt("matchType", matchType).withBoolean("isMatching", isMatching).navigation();
    }

    public static void resumeVideoMatch(boolean isMatching, int matchType) {
        ARouter.getInstance().build("/call/MatchVideoActivity").withInt("matchType", matchType).withBoolean("isMatching", isMatching).navigation();
    }

    /** The call records page of the message tab (its route's fragment). */
    public static androidx.fragment.app.Fragment createCallRecordFragment() {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/call/CallRecordListFragment").navigation();
    }
}
