/*
 * Server data: which cash reward pop-up to show (status 1-6) and its config.
 */
package com.eltalin.base.network.entity.login.country;

import java.io.Serializable;

public class WithdrawResponse implements Serializable {
    private int status;
    private java.util.HashMap<String, Object> configJs;

    public int getStatus() {
        return status;
    }

    public java.util.HashMap<String, Object> getConfigJs() {
        return configJs;
    }
}
