/*
 * Holds one user's read-receipt entry (user id, timestamp, mention flag) and converts it between
 * the native ReadReceiptUser, this wrapper object and a string-keyed map. toMap writes the fields
 * under the keys "userId", "timestamp" and "isMentioned", and the map constructor reads those same
 * keys back, so a key rename must be made in both places.
 */
package cn.rongcloud.im.wrapper.readreceipt;

import io.rong.imlib.model.ReadReceiptUser;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWReadReceiptUser {

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMentioned() {
        return isMentioned;
    }

    public void setMentioned(boolean mentioned) {
        isMentioned = mentioned;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;
    private long timestamp;

    private boolean isMentioned;

    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("timestamp", timestamp);
        map.put("isMentioned", isMentioned);
        return map;
    }

    public RCIMIWReadReceiptUser() {
    }

    public RCIMIWReadReceiptUser(ReadReceiptUser user) {
        // A null native user leaves the fields at their defaults: null id, timestamp 0, not
        // mentioned.
        if (user != null) {
            this.userId = user.getUserId();
            this.timestamp = user.getTimestamp();
            this.isMentioned = user.isMentioned();
        }
    }

    @SuppressWarnings("unchecked")
    public RCIMIWReadReceiptUser(Map<String, Object> map) {
        if (map != null) {
            userId = (String) map.get("userId");
            Number timestampN = (Number) map.get("timestamp");
            // Any Number is accepted and narrowed to long, so a missing value becomes 0 and a
            // Double 1.9 becomes 1.
            timestamp = (timestampN == null ? 0 : timestampN).longValue();
            Boolean isMentionedT = (Boolean) map.get("isMentioned");
            // A missing flag reads as false; a value that is not a Boolean fails the cast with
            // ClassCastException.
            isMentioned = (isMentionedT == null ? false : isMentionedT);
        }
    }
}
