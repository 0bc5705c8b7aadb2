// Stand-in for io.rong.imlib.model.ReadReceiptUsersOption (RongCloud IM, not served): which page of a
// message's readers (or non-readers) to fetch, in which order.
package io.rong.imlib.model;

public class ReadReceiptUsersOption {
    public enum Order { ASCEND, DESCEND }

    public enum ReadStatus { READ, UNREAD }

    private final String pageToken;
    private final int pageCount;
    private final Order order;
    private final ReadStatus readStatus;

    public ReadReceiptUsersOption(String pageToken, int pageCount, Order order, ReadStatus readStatus) {
        this.pageToken = pageToken;
        this.pageCount = pageCount;
        this.order = order;
        this.readStatus = readStatus;
    }

    public String getPageToken() {
        return pageToken;
    }

    public int getPageCount() {
        return pageCount;
    }

    public Order getOrder() {
        return order;
    }

    public ReadStatus getReadStatus() {
        return readStatus;
    }
}
