/*
 * The latest unread IM message: the conversation it is in and who sent it.
 */
package com.eltalin.base.model.message;

public class ConversationInfo {
    private final String targetId;
    private final String senderUserId;

    public ConversationInfo(String targetId, String senderUserId) {
        this.targetId = targetId;
        this.senderUserId = senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }
}
