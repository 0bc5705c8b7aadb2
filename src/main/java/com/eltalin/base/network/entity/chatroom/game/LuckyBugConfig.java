/*
 * One blessing bag tier with its prices for 1, 10 and 50 draws.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class LuckyBugConfig implements Serializable {
    private List<LuckyBugConfigBet> bet;

    public List<LuckyBugConfigBet> getBet() {
        return bet;
    }
}
