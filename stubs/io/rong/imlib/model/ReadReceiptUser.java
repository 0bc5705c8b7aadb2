// Stand-in for io.rong.imlib.model.ReadReceiptUser (RongCloud IM, not served): one reader of a message.
package io.rong.imlib.model;

public class ReadReceiptUser {
    private final String userId;
    private final long timestamp;
    private final boolean mentioned;

    public ReadReceiptUser(String userId, long timestamp, boolean mentioned) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.mentioned = mentioned;
    }

    public String getUserId() {
        return userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isMentioned() {
        return mentioned;
    }
}
