/*
 * The conversations of the all-messages list that have unread messages (not system users'), kept
 * for the unread list, which is told by UnReadMessageListUpdateEvent.
 */
package zh;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

public class UnreadConversationStore {
    private static final UnreadConversationStore instance = new UnreadConversationStore();
    private volatile List<BaseUiConversation> conversations = new ArrayList<>();

    public static UnreadConversationStore getInstance() {
        return instance;
    }

    public void setConversations(List<BaseUiConversation> list) {
        conversations = new ArrayList<>(list);
    }

    public List<BaseUiConversation> getConversations() {
        return conversations;
    }
}
