/*
 * Paging and filter options for querying read-receipt users: a page token, a page size, a sort
 * order and a read status. toMap stores the two enums as their ordinals, and the map constructor
 * turns ordinals back into constants. When the map lacks an ordinal, holds a non-integer one or
 * holds one out of range, the constructor falls back to DESCENDING and READ, the same defaults the
 * no-argument constructor sets.
 */
package cn.rongcloud.im.wrapper.readreceipt;

import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptOrder;
import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptStatus;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWReadReceiptUsersOption {

    /**
     * Only Integer and Long pass, so a Double such as 1.0 is rejected and the enum falls back to
     * its default.
     */
    private static boolean isIntegerNumber(Object object) {
        return (object instanceof Integer || object instanceof Long);
    }

    public RCIMIWReadReceiptOrder getOrder() {
        return order;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getPageToken() {
        return pageToken;
    }

    public RCIMIWReadReceiptStatus getReadStatus() {
        return readStatus;
    }

    public void setOrder(RCIMIWReadReceiptOrder order) {
        this.order = order;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setReadStatus(RCIMIWReadReceiptStatus readStatus) {
        this.readStatus = readStatus;
    }

    private String pageToken;
    private int pageCount;

    private RCIMIWReadReceiptOrder order;
    private RCIMIWReadReceiptStatus readStatus;

    public RCIMIWReadReceiptUsersOption() {
        order = RCIMIWReadReceiptOrder.DESCENDING;
        readStatus = RCIMIWReadReceiptStatus.READ;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("pageToken", pageToken);
        map.put("pageCount", pageCount);
        // Ordinals depend on declaration order, so reordering the enum constants changes the
        // values written here and read back by the map constructor.
        if (order != null) { map.put("order", order.ordinal()); }
        if (readStatus != null) { map.put("readStatus", readStatus.ordinal()); }
        return map;
    }

    @SuppressWarnings("unchecked")
    public RCIMIWReadReceiptUsersOption(Map<String, Object> map) {
        // With a null map nothing is assigned, so order and readStatus stay null here, unlike the
        // defaults set by the no-argument constructor.
        if (map != null) {
            pageToken = (String) map.get("pageToken");
            Number pageCountN = (Number) map.get("pageCount");
            // A missing pageCount becomes 0.
            pageCount = (pageCountN == null ? 0 : pageCountN).intValue();

            Number orderN = null;
            Object orderO = map.get("order");
            if (isIntegerNumber(orderO)) {
                orderN = (Number) orderO;
            }
            // Accepted values run from 0 to values().length - 1; for an enum with 3 constants, 2
            // selects values()[2], while 3 or -1 selects DESCENDING.
            if (orderN == null || orderN.longValue() < 0 || orderN.longValue() >= RCIMIWReadReceiptOrder.values().length) {
                order = RCIMIWReadReceiptOrder.DESCENDING;
            } else {
                order = RCIMIWReadReceiptOrder.values()[orderN.intValue()];
            }
            Number readStatusN = null;
            Object readStatusO = map.get("readStatus");
            if (isIntegerNumber(readStatusO)) {
                readStatusN = (Number) readStatusO;
            }
            // This uses the same range check as order; anything missing or out of range becomes
            // READ.
            if (readStatusN == null || readStatusN.longValue() < 0 || readStatusN.longValue() >= RCIMIWReadReceiptStatus.values().length) {
                readStatus = RCIMIWReadReceiptStatus.READ;
            } else {
                readStatus = RCIMIWReadReceiptStatus.values()[readStatusN.intValue()];
            }
        }
    }
}
