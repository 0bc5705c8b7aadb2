// Stand-in for io.rong.imlib.model.ConversationsContainingRobotsOption (RongCloud IM, not served): the
// page of conversations with robots to list (before a time, of some types, how many, pinned first).
package io.rong.imlib.model;

import java.util.List;

public class ConversationsContainingRobotsOption {
    private long timestamp;
    private List<Conversation.ConversationType> conversationTypes;
    private int count;
    private boolean topPriority;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setConversationTypes(List<Conversation.ConversationType> conversationTypes) {
        this.conversationTypes = conversationTypes;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }
}
