/*
 * The first-recharge (type 1) or discount offer: its tiers, each with a title, the line above the rewards and the
 * rewards given with that recharge.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.List;

public class FirstRechargeInfo implements Serializable {
    private int type;
    private List<PreferentialGiftInfo> list;

    public int getType() { return type; }
    public List<PreferentialGiftInfo> getList() { return list; }

    public static class PreferentialGiftInfo implements Serializable {
        private String title;
        private String titleTop;
        private List<Reward> rewardList;

        public String getTitle() { return title; }
        public String getTitleTop() { return titleTop; }
        public List<Reward> getRewardList() { return rewardList; }
    }

    public static class Reward implements Serializable {
        private String rewardIcon;
        private String rewardName;
        private int rewardNum;
        private String rewardUnit;

        public String getRewardIcon() { return rewardIcon; }
        public String getRewardName() { return rewardName; }
        public int getRewardNum() { return rewardNum; }
        public String getRewardUnit() { return rewardUnit; }
    }
}
