/*
 * Server data: the reward shown after a sign-in.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class SignInNewWin implements Serializable {
    private String title;
    private String buttonText;
    private String uicon;
    private String todayRewardText;
    private String tomorrowRewardText;

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getUicon() {
        return uicon;
    }

    public String getTodayRewardText() {
        return todayRewardText;
    }

    public String getTomorrowRewardText() {
        return tomorrowRewardText;
    }
}
