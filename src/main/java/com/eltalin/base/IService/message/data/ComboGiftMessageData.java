/*
 * The message sent to the peer when a gift combo in a private chat or call ends.
 */
package com.eltalin.base.IService.message.data;

public class ComboGiftMessageData implements java.io.Serializable {

    // the combo's gift, count, sender and receiver
    private int giftId;
    private String gift;
    private String giftIcon;
    private String unit;
    private int num;
    private int type;
    private String fromNick;
    private String toNick;
    private String avatar;
    private String speContent;
    private int isShowEffect;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSpeContent() {
        return speContent;
    }

    public void setSpeContent(String speContent) {
        this.speContent = speContent;
    }

    public int getIsShowEffect() {
        return isShowEffect;
    }

    public void setIsShowEffect(int isShowEffect) {
        this.isShowEffect = isShowEffect;
    }
}
