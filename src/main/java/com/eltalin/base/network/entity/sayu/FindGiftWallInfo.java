/*
 * The confession wall's latest gift (api/confessionWall/findGiftWallInfo): who sent it to whom, the gift
 * and its count.
 */
package com.eltalin.base.network.entity.sayu;

public class FindGiftWallInfo implements java.io.Serializable {
    private String sendAvatar;
    private String sendName;
    private String receiveAvatar;
    private String receiveName;
    private String giftIcon;
    private String gfitName;
    private int giftNum;

    public String getSendAvatar() {
        return sendAvatar;
    }

    public String getSendName() {
        return sendName;
    }

    public String getReceiveAvatar() {
        return receiveAvatar;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGfitName() {
        return gfitName;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
