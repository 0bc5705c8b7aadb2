// Stand-in for io.rong.imlib.model.ReadReceiptResponseV5 (RongCloud IM, not served): a read receipt that
// arrived for a message: its conversation, counts and the readers it names.
package io.rong.imlib.model;

import java.util.List;

public class ReadReceiptResponseV5 extends ReadReceiptInfoV5 {
    private final ConversationIdentifier identifier;
    private final List<ReadReceiptUser> users;

    public ReadReceiptResponseV5(ConversationIdentifier identifier, String messageUId, int readCount, int unreadCount,
                                 int totalCount, List<ReadReceiptUser> users) {
        super(messageUId, readCount, unreadCount, totalCount);
        this.identifier = identifier;
        this.users = users;
    }

    public ConversationIdentifier getIdentifier() {
        return identifier;
    }

    public List<ReadReceiptUser> getUsers() {
        return users;
    }
}
