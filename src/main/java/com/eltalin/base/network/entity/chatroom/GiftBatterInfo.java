/*
 * The combo (batter) state of a gift being sent: the gift, how many were sent in the combo, the
 * combo time left (ms) and when that time was last counted.
 */
package com.eltalin.base.network.entity.chatroom;

public class GiftBatterInfo implements java.io.Serializable {
    private int giftId;
    private int number;
    private long time;
    private long saveTime;

    public GiftBatterInfo(int giftId, int number, long time, long saveTime) {
        this.giftId = giftId;
        this.number = number;
        this.time = time;
        this.saveTime = saveTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
