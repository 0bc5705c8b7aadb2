// Stand-in for io.rong.imlib.params.RefreshReferenceMessageParams (RongCloud IM, not served): the quoted
// messages (by uid) of a conversation whose current state to fetch again.
package io.rong.imlib.params;

import io.rong.imlib.model.ConversationIdentifier;

import java.util.List;

public class RefreshReferenceMessageParams {
    private final ConversationIdentifier identifier;
    private final List<String> messageUIds;

    public RefreshReferenceMessageParams(ConversationIdentifier identifier, List<String> messageUIds) {
        this.identifier = identifier;
        this.messageUIds = messageUIds;
    }

    public ConversationIdentifier getIdentifier() {
        return identifier;
    }

    public List<String> getMessageUIds() {
        return messageUIds;
    }
}
