/*
 * One page of read-receipt users: the token for the next page, the total count and the users on
 * this page. It is built from the native ReadReceiptUsersResult or from a map, and toMap turns it
 * into a map, giving each user the map form from RCIMIWReadReceiptUser.toMap. A null users list
 * stays null in every path, so callers can tell an absent list from an empty one.
 */
package cn.rongcloud.im.wrapper.readreceipt;

import io.rong.imlib.model.ReadReceiptUser;
import io.rong.imlib.model.ReadReceiptUsersResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RCIMIWReadReceiptUsersResult {
    public String getPageToken() {
        return pageToken;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<RCIMIWReadReceiptUser> getUsers() {
        return users;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUsers(List<RCIMIWReadReceiptUser> users) {
        this.users = users;
    }

    private String pageToken;
    private int totalCount;
    private List<RCIMIWReadReceiptUser> users;

    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("pageToken", pageToken);
        map.put("totalCount", totalCount);
        // When users is null the "users" key is left out entirely; an empty list still produces an
        // empty "users" entry.
        if (users != null) {
            ArrayList<Map<String, Object>> tmp = new ArrayList<>();
            for (RCIMIWReadReceiptUser item : users) {
                tmp.add(item.toMap());
            }
            map.put("users", tmp);
        }
        return map;
    }

    public RCIMIWReadReceiptUsersResult() {
    }

    public RCIMIWReadReceiptUsersResult(ReadReceiptUsersResult result) {
        if (result != null) {
            this.pageToken = result.getPageToken();
            this.totalCount = result.getTotalCount();
            // users is created only when the native list exists, so a null native list leaves
            // users null rather than empty.
            if (result.getUsers() != null) {
                this.users = new ArrayList<>();
                for (ReadReceiptUser item : result.getUsers()) {
                    // Each native entry is wrapped one by one; a null entry becomes a user with
                    // default fields, because the wrapper constructor ignores a null argument.
                    this.users.add(new RCIMIWReadReceiptUser(item));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public RCIMIWReadReceiptUsersResult(Map<String, Object> map) {
        if (map != null) {
            pageToken = (String) map.get("pageToken");
            Number totalCountN = (Number) map.get("totalCount");
            // A missing totalCount becomes 0, and fractional Numbers are truncated.
            totalCount = (totalCountN == null ? 0 : totalCountN).intValue();
            // The elements are assumed to be maps; each one goes through the RCIMIWReadReceiptUser
            // map constructor, so a null element yields a user with default fields.
            List<Map<String, Object>> l = (List<Map<String, Object>>) map.get("users");
            if (l != null) {
                users = new ArrayList<>();
                for (Map<String, Object> item : l) {
                    users.add(new RCIMIWReadReceiptUser(item));
                }
            }
        }
    }
}
