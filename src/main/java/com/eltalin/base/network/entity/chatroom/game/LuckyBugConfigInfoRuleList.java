/*
 * A blessing bag's rule row: the bag's name and the gifts it holds.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class LuckyBugConfigInfoRuleList implements Serializable {
    private String bagName;
    private List<LuckyBugConfigInfoGift> giftList;

    public String getBagName() {
        return bagName;
    }

    public List<LuckyBugConfigInfoGift> getGiftList() {
        return giftList;
    }
}
