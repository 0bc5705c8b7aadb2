/*
 * One wish gift (wanted gift, count received).
 */
package com.eltalin.base.network.entity.chatroom;

import com.eltalin.wishgift.widget.scroll_view_panel.ScrollViewPanelItemBaseAdapter;

public class WishGiftData implements java.io.Serializable, ScrollViewPanelItemBaseAdapter.Selectable {
    public int giftId;
    public String giftName;
    public String giftIcon;
    /** The gift's price in the channel's currency. */
    public int giftWorth;
    /** How many of the gift are wished for, and how many were received so far. */
    public int targetNum;
    public int currentNum;
    /** Marked in the wish panel's grid; never sent. */
    private transient boolean select;

    public WishGiftData() {
    }

    public WishGiftData(int giftId) {
        this.giftId = giftId;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    @Override
    public void setSelect(boolean select) {
        this.select = select;
    }
}
