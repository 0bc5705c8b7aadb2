// Stand-in for io.rong.imlib.model.MessageResult (RongCloud IM, not served): the outcome for one message
// of a batch call (its uid, the message when found, the error code otherwise).
package io.rong.imlib.model;

import io.rong.imlib.RongIMClient;

public class MessageResult {
    private final String messageUId;
    private final Message message;
    private final RongIMClient.ErrorCode code;

    public MessageResult(String messageUId, Message message, RongIMClient.ErrorCode code) {
        this.messageUId = messageUId;
        this.message = message;
        this.code = code;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public Message getMessage() {
        return message;
    }

    public RongIMClient.ErrorCode getCode() {
        return code;
    }
}
