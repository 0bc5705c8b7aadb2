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
}
