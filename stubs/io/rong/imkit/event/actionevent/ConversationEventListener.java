// Stand-in for io.rong.imkit.event.actionevent.ConversationEventListener (RongCloud IM kit, not served): told by
// IMCenter when a conversation is removed or its unread status is cleared (read).
package io.rong.imkit.event.actionevent;

import io.rong.imlib.model.Conversation;

public interface ConversationEventListener {
    void onConversationRemoved(Conversation.ConversationType type, String targetId);

    default void onClearedUnreadStatus(Conversation.ConversationType type, String targetId) {
    }
}
