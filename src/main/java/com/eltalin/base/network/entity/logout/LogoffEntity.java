/*
 * The server's answer to a finished check (questions answered, account logged off): its status.
 */
package com.eltalin.base.network.entity.logout;


public class LogoffEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // the answer to a deletion request.
    /** When a requested deletion takes effect, as the server words it. */
    private String applyTimeStr;

    public String getApplyTimeStr() {
        return applyTimeStr;
    }
}
