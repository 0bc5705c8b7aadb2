/*
 * The uids of the users whose conversations have the top privilege (kept first in the message list).
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;
import java.util.List;

public class TopPrivilegeUserEntity implements Serializable {
    private List<String> uidList;

    public List<String> getUidList() {
        return uidList;
    }
}
