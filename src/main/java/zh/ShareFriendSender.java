/*
 * Shares a chat room with a friend: a private message to targetUid carrying the share's text
 * (its title when there is no text).
 */
package zh;

import android.text.TextUtils;

import com.eltalin.base.network.entity.message.ChatRoomShareOption;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class ShareFriendSender {

    public static void send(String targetUid, ChatRoomShareOption option) {
        if (TextUtils.isEmpty(targetUid) || option == null) return;
        String text = TextUtils.isEmpty(option.getStrText()) ? option.getTitle() : option.getStrText();
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUid,
                TextMessage.obtain(text == null ? "" : text), null, null, null);
    }
}
