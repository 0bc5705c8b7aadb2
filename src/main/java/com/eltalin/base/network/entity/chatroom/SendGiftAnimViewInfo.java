/*
 * What the gift animation view shows for one gift: sender (nick, avatar), receiver, the gift
 * (icon, unit, count, name, id) and its sound.
 */
package com.eltalin.base.network.entity.chatroom;

public class SendGiftAnimViewInfo extends com.eltalin.base.eventbus.base.BaseBusEvent implements java.io.Serializable {
    private String fromNick;
    private String fromAvatar;
    private String toNick;
    private String giftIcon;
    private String giftUnit;
    private int giftNum;
    private String sound_file;
    private String giftName;
    private int giftId;

    public SendGiftAnimViewInfo(String fromNick, String fromAvatar, String toNick, String giftIcon, String giftUnit, int giftNum, String sound_file, String giftName, int giftId) {
        this.fromNick = fromNick;
        this.fromAvatar = fromAvatar;
        this.toNick = toNick;
        this.giftIcon = giftIcon;
        this.giftUnit = giftUnit;
        this.giftNum = giftNum;
        this.sound_file = sound_file;
        this.giftName = giftName;
        this.giftId = giftId;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getToNick() {
        return toNick;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftUnit() {
        return giftUnit;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getSound_file() {
        return sound_file;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftId() {
        return giftId;
    }
}
