/*
 * How the gift panel opens (target, scene): the page title (礼物 or 背包), the group's name and the
 * gift to select.
 */
package com.eltalin.base.network.entity.gift;

public class GiftOpenInfo implements java.io.Serializable {
    private String title;
    private String subTitle;
    private String giftId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
