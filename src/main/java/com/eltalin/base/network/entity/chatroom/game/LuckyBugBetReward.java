/*
 * A gift that a blessing bag draw gave, with its count.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class LuckyBugBetReward implements Serializable {
    private String giftIcon;
    private String giftName;
    private int rewardNum;

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getRewardNum() {
        return rewardNum;
    }
}
