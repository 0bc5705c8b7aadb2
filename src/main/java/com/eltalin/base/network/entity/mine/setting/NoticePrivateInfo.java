/*
 * Server data: the do-not-disturb setting: on (1) and its hours.
 */
package com.eltalin.base.network.entity.mine.setting;

import java.io.Serializable;

public class NoticePrivateInfo implements Serializable {
    private int noDisturbing;
    private String noDisturbingStart;
    private String noDisturbingEnd;

    public int getNoDisturbing() {
        return noDisturbing;
    }

    public String getNoDisturbingStart() {
        return noDisturbingStart;
    }

    public String getNoDisturbingEnd() {
        return noDisturbingEnd;
    }
}
