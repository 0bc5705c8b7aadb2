/*
 * Server data: the welcome-back pop-up of a returning user and its reward.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class OldUserPopEntity implements Serializable {
    private boolean popFlag;
    private String popPictureUrl;
    private String buttonText;
    private String buttonPictureUrl;
    private String toastTip;
    private String token;
    private boolean autoReceiveFlag;

    public boolean isPopFlag() {
        return popFlag;
    }

    public String getPopPictureUrl() {
        return popPictureUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonPictureUrl() {
        return buttonPictureUrl;
    }

    public String getToastTip() {
        return toastTip;
    }

    public String getToken() {
        return token;
    }

    public boolean isAutoReceiveFlag() {
        return autoReceiveFlag;
    }
}
