// Stand-in for io.rong.imlib.model.MessageIdentifier (RongCloud IM, not served): a message by its
// conversation and server uid.
package io.rong.imlib.model;

public class MessageIdentifier {
    private final ConversationIdentifier identifier;
    private final String messageUId;

    public MessageIdentifier(ConversationIdentifier identifier, String messageUId) {
        this.identifier = identifier;
        this.messageUId = messageUId;
    }

    public ConversationIdentifier getIdentifier() {
        return identifier;
    }

    public String getMessageUId() {
        return messageUId;
    }
}
