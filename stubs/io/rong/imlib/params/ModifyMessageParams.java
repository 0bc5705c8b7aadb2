// Stand-in for io.rong.imlib.params.ModifyMessageParams (RongCloud IM, not served): a sent message (by
// uid) and the content it is to be changed to.
package io.rong.imlib.params;

import io.rong.imlib.model.MessageContent;

public class ModifyMessageParams {
    private final String messageUId;
    private final MessageContent messageContent;

    public ModifyMessageParams(String messageUId, MessageContent messageContent) {
        this.messageUId = messageUId;
        this.messageContent = messageContent;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }
}
