/*
 * The black-gold VIP card of the wallet: its title, background and privilege pictures, whether the
 * user has it (black) and until when.
 */
package com.eltalin.base.network.entity.mine.wallet;

public class BlackGoldVipInfoEntry {
    private String title;
    private String backgroundImg;
    private String icon;
    private boolean black;
    private String expireTime;

    public String getTitle() {
        return title;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isBlack() {
        return black;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
