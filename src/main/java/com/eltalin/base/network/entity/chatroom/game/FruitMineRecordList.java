/*
 * One of the user's fruit game rounds: when, the bets, the winner and the prize.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class FruitMineRecordList implements Serializable {
    private String createTime;
    private String myBet;
    private String animalName;
    private String myAward;

    public String getCreateTime() {
        return createTime;
    }

    public String getMyBet() {
        return myBet;
    }

    public String getAnimalName() {
        return animalName;
    }

    public String getMyAward() {
        return myAward;
    }
}
