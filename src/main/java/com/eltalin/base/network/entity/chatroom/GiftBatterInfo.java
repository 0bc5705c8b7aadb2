/*
 * The combo (batter) state of the gift being sent: the gift and the combo time left.
 */
package com.eltalin.base.network.entity.chatroom;

public class GiftBatterInfo implements java.io.Serializable {
    private int giftId;
    private long time;

    public GiftBatterInfo(int giftId, long time) {
        this.giftId = giftId;
        this.time = time;
    }

    public int getGiftId() {
        return giftId;
    }

    public long getTime() {
        return time;
    }
}
