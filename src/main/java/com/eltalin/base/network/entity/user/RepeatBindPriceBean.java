/*
 * What binding an ended relation again costs, as the text that the confirmation shows.
 */
package com.eltalin.base.network.entity.user;

public class RepeatBindPriceBean implements java.io.Serializable {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
