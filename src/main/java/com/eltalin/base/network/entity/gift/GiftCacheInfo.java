/*
 * The gift last picked on the panel (its page, group type and gift), kept for a send click
 * without a fresh selection.
 */
package com.eltalin.base.network.entity.gift;

public class GiftCacheInfo {
    private int bigType;
    private int type;
    private Gift gift;

    public GiftCacheInfo(int bigType, int type, Gift gift) {
        this.bigType = bigType;
        this.type = type;
        this.gift = gift;
    }

    public int getBigType() {
        return bigType;
    }

    public int getType() {
        return type;
    }

    public Gift getGift() {
        return gift;
    }
}
