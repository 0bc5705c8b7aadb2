/*
 * Filters and orders a list's conversations before they are shown (off the main thread): those the
 * filter accepts, pinned ones first, then those of top-privilege users, the rest in the order given.
 */
package com.eltalin.message.conversation;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import zh.TopPrivilegeUserStore;

public class ConversationDataFilter {
    private static final ConversationDataFilter instance = new ConversationDataFilter();
    private volatile ConversationFilter filter = new ConversationFilter(false);

    public static ConversationDataFilter getInstance() {
        return instance;
    }

    public void setFilter(ConversationFilter filter) {
        this.filter = filter;
    }

    public List<BaseUiConversation> filter(List<BaseUiConversation> conversations) {
        List<BaseUiConversation> pinned = new ArrayList<>();
        List<BaseUiConversation> privileged = new ArrayList<>();
        List<BaseUiConversation> rest = new ArrayList<>();
        if (conversations == null) return rest;
        ConversationFilter current = filter;
        for (BaseUiConversation item : new ArrayList<>(conversations)) {
            if (!current.accept(item)) continue;
            if (item.mCore.isTop()) {
                pinned.add(item);
            } else if (TopPrivilegeUserStore.getInstance().contains(item.mCore.getTargetId())) {
                privileged.add(item);
            } else {
                rest.add(item);
            }
        }
        pinned.addAll(privileged);
        pinned.addAll(rest);
        return pinned;
    }
}
