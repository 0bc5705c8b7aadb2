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

    /** Reports a user (the post's author) on the report screen. */
    public static void openReport(String userId, String nickname) {
        AccountNavigator.toReport(userId);
    }

    /** The chats (the message list). */
    public static void openChat() {
        ARouter.getInstance().build("/messageList/MessageListActivity").navigation();
    }

    /** The page that sorts and deletes the collected emojis. */
    public static void openEmojiManage() {
        ARouter.getInstance().build("/sysmsg/EmojiActionActivity").navigation();
    }

    /** The page of a system account's messages (conversationType: the IM conversation type's value). */
    public static void openSystemMessage(String userId, String title, int conversationType) {
        ARouter.getInstance().build("/sysmsg/SystemMessageActivity").withString("mType", userId)
                .withString("mTitleName", title).withInt("conversationType", conversationType).navigation();
    }

    /** Forwards a shared room to one of the recent chat partners. */
    public static void forward(com.eltalin.base.network.entity.message.ChatRoomShareOption option) {
        ARouter.getInstance().build("/message/RecentContactsActivity").withSerializable("mChatRoomShareOption", option).navigation();
    }
}
