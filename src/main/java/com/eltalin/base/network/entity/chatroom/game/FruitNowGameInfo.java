/*
 * The fruit game's running round: its seconds left, the animals, the bet sizes, the user's wands and the last rounds.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;
import java.util.List;

public class FruitNowGameInfo implements Serializable {
    private int activityId;
    private int countdownSeconds;
    private int maxAmountPerAnimal;
    private int magicStickNum;
    private int usedStickNumThisRound;
    private List<FruitNowGameAnimal> animalList;
    private List<Integer> betNumList;
    private List<FruitNowGameLastRecord> lastRoundRecord;
    private List<FruitNowGameRewardGift> rewardGiftList;

    public int getActivityId() {
        return activityId;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public int getMaxAmountPerAnimal() {
        return maxAmountPerAnimal;
    }

    public int getMagicStickNum() {
        return magicStickNum;
    }

    public int getUsedStickNumThisRound() {
        return usedStickNumThisRound;
    }

    public List<FruitNowGameAnimal> getAnimalList() {
        return animalList;
    }

    public List<Integer> getBetNumList() {
        return betNumList;
    }

    public List<FruitNowGameLastRecord> getLastRoundRecord() {
        return lastRoundRecord;
    }

    public List<FruitNowGameRewardGift> getRewardGiftList() {
        return rewardGiftList;
    }
}
