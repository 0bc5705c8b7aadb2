/*
 * The answer to a blessing bag draw: the diamonds left and the gifts drawn.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class LuckyBugBet implements Serializable {
    private long diamondNum;
    private List<LuckyBugBetReward> rewardList;

    public long getDiamondNum() {
        return diamondNum;
    }

    public List<LuckyBugBetReward> getRewardList() {
        return rewardList;
    }
}
