/*
 * The key of a gift row in the gift animation view (sender, receiver, gift) and the row it holds
 * (1 to 3). Two keys are equal when sender, receiver and gift are; the row does not count.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.Objects;

public class GiftBasisInfo {
    private String fromName;
    private String toName;
    private int giftId;
    private int index;

    public GiftBasisInfo() {
    }

    public GiftBasisInfo(SendGiftAnimViewInfo info) {
        this(info, 0);
    }

    public GiftBasisInfo(SendGiftAnimViewInfo info, int index) {
        if (info != null) {
            fromName = info.getFromNick();
            toName = info.getToNick();
            giftId = info.getGiftId();
        }
        this.index = index;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GiftBasisInfo)) {
            return false;
        }
        GiftBasisInfo other = (GiftBasisInfo) o;
        return giftId == other.giftId && Objects.equals(fromName, other.fromName) && Objects.equals(toName, other.toName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fromName, toName, giftId);
    }
}
