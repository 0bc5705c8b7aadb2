/*
 * A user's cover video on the profile: its id, address and audit status (0 in review, 1 passed).
 */
package com.eltalin.base.network.entity.mine;

public class UserInfoVideoShow implements java.io.Serializable {
    private int id;
    private String url;
    private int auditStatus;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getAuditStatus() {
        return auditStatus;
    }
}
