/*
 * One country or region: its name and its dialing code (sid 86 for "+86").
 */
package com.eltalin.base.network.entity.login.country;

public class ZoneInfo {
    private String names;
    private int sid;

    public String getNames() {
        return names;
    }

    public int getSid() {
        return sid;
    }
}
