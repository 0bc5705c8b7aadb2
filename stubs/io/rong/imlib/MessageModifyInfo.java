// Stand-in for io.rong.imlib.MessageModifyInfo (RongCloud IM, not served): the last edit of a message
// (new content, when, and whether it went through).
package io.rong.imlib;

import io.rong.imlib.model.MessageContent;

public class MessageModifyInfo {
    public enum MessageModifyStatus {
        SUCCESS(0), UPDATING(1), FAILED(2);

        private final int value;

        MessageModifyStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final MessageContent content;
    private final MessageModifyStatus status;
    private final long timestamp;

    public MessageModifyInfo(MessageContent content, MessageModifyStatus status, long timestamp) {
        this.content = content;
        this.status = status;
        this.timestamp = timestamp;
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageModifyStatus getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
