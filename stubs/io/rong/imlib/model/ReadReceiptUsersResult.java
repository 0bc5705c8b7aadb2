// Stand-in for io.rong.imlib.model.ReadReceiptUsersResult (RongCloud IM, not served): one page of readers
// with the token of the next page.
package io.rong.imlib.model;

import java.util.List;

public class ReadReceiptUsersResult {
    private final String pageToken;
    private final int totalCount;
    private final List<ReadReceiptUser> users;

    public ReadReceiptUsersResult(String pageToken, int totalCount, List<ReadReceiptUser> users) {
        this.pageToken = pageToken;
        this.totalCount = totalCount;
        this.users = users;
    }

    public String getPageToken() {
        return pageToken;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ReadReceiptUser> getUsers() {
        return users;
    }
}
