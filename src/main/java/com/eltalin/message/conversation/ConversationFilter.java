/*
 * Which conversations a list shows. A valid conversation has a user (target id not empty); the gathered
 * row "0" and system users are kept. With unrepliedOnly only those whose latest message came from the
 * other side are kept.
 */
package com.eltalin.message.conversation;

import android.text.TextUtils;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;
import conversation.ConversationUtil;

public class ConversationFilter {
    private final boolean unrepliedOnly;

    public ConversationFilter(boolean unrepliedOnly) {
        this.unrepliedOnly = unrepliedOnly;
    }

    public boolean accept(BaseUiConversation uiConversation) {
        if (uiConversation == null || !isValidConversation(uiConversation.mCore)) return false;
        return !unrepliedOnly || isUnreplied(uiConversation.mCore);
    }

    public static boolean isValidConversation(Conversation conversation) {
        return conversation != null && !TextUtils.isEmpty(conversation.getTargetId());
    }

    /** The latest message was sent by the other side (a received message not answered yet). */
    public static boolean isUnreplied(Conversation conversation) {
        return conversation.getLatestMessage() != null && !ConversationUtil.isSelf(conversation.getSenderUserId());
    }
}
