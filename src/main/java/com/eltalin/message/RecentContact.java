/*
 * A row of the recent contacts page: a conversation and whether it is picked to share with.
 */
package com.eltalin.message;

import io.rong.imkit.conversationlist.model.SingleConversation;

public class RecentContact {
    private SingleConversation conversation;
    private boolean selected;

    public SingleConversation getConversation() {
        return conversation;
    }

    public void setConversation(SingleConversation conversation) {
        this.conversation = conversation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
