/*
 * The VIP badge icons of a say-hi user.
 */
package com.eltalin.base.network.entity.sayu.sayhi;

public class SayHiVipInfo {
    private String iconUrl;
    private String vipIcon;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }
}
