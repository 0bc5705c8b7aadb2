// Stand-in for io.rong.imlib.model.ReadReceiptInfoV5 (RongCloud IM, not served): read counts of a message.
package io.rong.imlib.model;

public class ReadReceiptInfoV5 {
    private final String messageUId;
    private final int readCount;
    private final int unreadCount;
    private final int totalCount;

    public ReadReceiptInfoV5(String messageUId, int readCount, int unreadCount, int totalCount) {
        this.messageUId = messageUId;
        this.readCount = readCount;
        this.unreadCount = unreadCount;
        this.totalCount = totalCount;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
