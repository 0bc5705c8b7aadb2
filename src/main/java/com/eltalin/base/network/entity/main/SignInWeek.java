/*
 * Server data: one day of the sign-in week: status 0 signed, 1 to sign today, 2 later.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class SignInWeek implements Serializable {
    private int dateId;
    private int signInStatus;
    private String line1;
    private String line2;
    private String rewardInfo;
    private String lastDayRewardText;

    public int getDateId() {
        return dateId;
    }

    public int getSignInStatus() {
        return signInStatus;
    }

    public void setSignInStatus(int signInStatus) {
        this.signInStatus = signInStatus;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getRewardInfo() {
        return rewardInfo;
    }

    public String getLastDayRewardText() {
        return lastDayRewardText;
    }
}
