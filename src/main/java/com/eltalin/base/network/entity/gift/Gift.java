/*
 * A gift of the gift panel or the warehouse (packet): its id and the count this user holds.
 */
package com.eltalin.base.network.entity.gift;

import java.io.Serializable;

public class Gift implements Serializable {
    private int gift;
    private int counts;

    public int getGift() {
        return gift;
    }

    public int getCounts() {
        return counts;
    }
}
