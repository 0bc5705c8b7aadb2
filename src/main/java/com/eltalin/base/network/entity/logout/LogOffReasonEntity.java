/*
 * The reasons a user can give for deleting the account.
 */
package com.eltalin.base.network.entity.logout;

import java.util.List;

public class LogOffReasonEntity {
    private List<String> reason;

    public List<String> getReason() {
        return reason;
    }
}
