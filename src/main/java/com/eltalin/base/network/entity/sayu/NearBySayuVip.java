/*
 * A nearby user's VIP badge icons.
 */
package com.eltalin.base.network.entity.sayu;

public class NearBySayuVip {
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
