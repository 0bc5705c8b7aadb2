/*
 * The uids whose conversations have the top privilege (from the server at the list's start); the
 * list filter places their conversations right after the pinned ones.
 */
package zh;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopPrivilegeUserStore {
    private static final TopPrivilegeUserStore instance = new TopPrivilegeUserStore();
    private volatile Set<String> uids = Collections.emptySet();

    public static TopPrivilegeUserStore getInstance() {
        return instance;
    }

    public void setUidList(List<String> uidList) {
        uids = uidList == null ? Collections.emptySet() : new HashSet<>(uidList);
    }

    public boolean contains(String uid) {
        return uids.contains(uid);
    }
}
