/*
 * The gift of a room's gift line: its icon, its unit and whom it was sent to.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomGiftDetail implements Serializable {

    private String giftIcon;

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    private String toNick;

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
