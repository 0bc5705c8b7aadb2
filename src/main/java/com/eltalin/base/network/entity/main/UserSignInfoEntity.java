/*
 * The user's sign-in state: signed today, consecutive days, black VIP, extra reward and the days of the cycle.
 */
package com.eltalin.base.network.entity.main;

import java.util.List;

public class UserSignInfoEntity {
    private boolean signToday;
    private int consecutiveSignDays;
    private boolean blackVip;
    private String extraRewardName;
    private List<SignInfo> signInfoList;

    public boolean isSignToday() {
        return signToday;
    }

    public void setSignToday(boolean signToday) {
        this.signToday = signToday;
    }

    public int getConsecutiveSignDays() {
        return consecutiveSignDays;
    }

    public void setConsecutiveSignDays(int consecutiveSignDays) {
        this.consecutiveSignDays = consecutiveSignDays;
    }

    public boolean isBlackVip() {
        return blackVip;
    }

    public void setBlackVip(boolean blackVip) {
        this.blackVip = blackVip;
    }

    public String getExtraRewardName() {
        return extraRewardName;
    }

    public void setExtraRewardName(String extraRewardName) {
        this.extraRewardName = extraRewardName;
    }

    public List<SignInfo> getSignInfoList() {
        return signInfoList;
    }

    public void setSignInfoList(List<SignInfo> signInfoList) {
        this.signInfoList = signInfoList;
    }

    public static class SignInfo {
        private int days;
        private int signState;
        private boolean canFill;
        private Reward reward;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getSignState() {
            return signState;
        }

        public void setSignState(int signState) {
            this.signState = signState;
        }

        public boolean isCanFill() {
            return canFill;
        }

        public void setCanFill(boolean canFill) {
            this.canFill = canFill;
        }

        public Reward getReward() {
            return reward;
        }

        public void setReward(Reward reward) {
            this.reward = reward;
        }
    }

    public static class Reward {
        private String rewardIcon;
        private String rewardName;

        public String getRewardIcon() {
            return rewardIcon;
        }

        public void setRewardIcon(String rewardIcon) {
            this.rewardIcon = rewardIcon;
        }

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }
    }
}
