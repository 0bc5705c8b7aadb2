/*
 * The answer to a daily sign-in: the reward, an extra reward, how it was signed (1 signed) and a page to open.
 */
package com.eltalin.base.network.entity.main;

import java.io.Serializable;

public class DailyTaskSignEntity implements Serializable {
    private String rewardName;
    private String extraRewardName;
    private int signType;
    private String h5Url;

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getExtraRewardName() {
        return extraRewardName;
    }

    public void setExtraRewardName(String extraRewardName) {
        this.extraRewardName = extraRewardName;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
