/*
 * The fruit game's magic wand gift: its id, icon and worth, and the user's diamonds.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class MagicGift implements Serializable {
    private int giftId;
    private String giftIcon;
    private int giftWorth;
    private long diamondNum;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getGiftWorth() {
        return giftWorth;
    }

    public long getDiamondNum() {
        return diamondNum;
    }
}
