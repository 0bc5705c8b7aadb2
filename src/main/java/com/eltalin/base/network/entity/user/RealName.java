/*
 * The user's real-name state: whether the identity was certified.
 */
package com.eltalin.base.network.entity.user;

public class RealName {
    private boolean certifyStatus;

    public boolean isCertifyStatus() {
        return certifyStatus;
    }
}
