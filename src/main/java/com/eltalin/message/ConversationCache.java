/*
 * The unanswered tab's last shown conversations, which the all-messages list also deletes when the
 * user clears unanswered or strangers' messages.
 */
package com.eltalin.message;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

public class ConversationCache {
    private static volatile List<BaseUiConversation> conversations = new ArrayList<>();

    public static List<BaseUiConversation> getConversations() {
        return new ArrayList<>(conversations);
    }

    public static void setConversations(List<BaseUiConversation> list) {
        conversations = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
