/*
 * One entry of the hide config from api/app/hide: a feature or account key and whether it is
 * hidden (1) for this app version.
 */
package com.eltalin.base.network.entity.sysconfig;

public class SystemConfigHide {
    private String key;
    private int hide;

    public String getKey() {
        return key;
    }

    public int getHide() {
        return hide;
    }
}
