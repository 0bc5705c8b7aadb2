/*
 * Opens the chat screens: a private conversation with a user (uid and shown name).
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChatNavigator {

    public static void startConversation(String uid, String nickname) {
        ARouter.getInstance().build("/message/ConversationActivity")
                .withString("mHisAccid", uid)
                .withString("mHisNickname", nickname)
                .navigation();
    }

    // moduledynamic part
    /** Reports a user (the post's author) on the report screen. */
    public static void openReport(String userId, String nickname) {
        AccountNavigator.toReport(userId);
    }
}
