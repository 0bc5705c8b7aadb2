/*
 * A user's VIP state: isVip (0 none) and the VIP icon.
 */
package com.eltalin.base.network.entity;

public class VipEntity implements java.io.Serializable {
    private int isVip;
    private String vipIcon;

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    // the personal center's VIP label and expiry date.
    private String vipMemberTip;
    private String vipExpireTime;

    public String getVipMemberTip() {
        return vipMemberTip;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    // a black (top) VIP
    private boolean black;

    public boolean isBlack() {
        return black;
    }
}
