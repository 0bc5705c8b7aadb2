/*
 * Server data: the system gift shown in a dialog.
 */
package com.eltalin.base.network.entity;

import java.io.Serializable;

public class SystemGiftDialogEntity implements Serializable {
    private String title;
    private String giftIcon;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getContent() {
        return content;
    }

    // the members its dialogs read
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    private String buttonTip;

    public String getButtonTip() {
        return buttonTip;
    }

    public void setButtonTip(String buttonTip) {
        this.buttonTip = buttonTip;
    }

    private String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    private String androidJump;

    public String getAndroidJump() {
        return androidJump;
    }

    public void setAndroidJump(String androidJump) {
        this.androidJump = androidJump;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
