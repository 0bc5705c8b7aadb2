/*
 * An animal of the fruit game's round: its odds, the user's bet and everyone's bets on it.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class FruitNowGameAnimal implements Serializable {
    private int id;
    private String name;
    private String icon;
    private int bonusTimes;
    private int betAmount;
    private int betAmountCount;
    private boolean select;
    private boolean bingo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getBonusTimes() {
        return bonusTimes;
    }

    public int getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(int betAmount) {
        this.betAmount = betAmount;
    }

    public int getBetAmountCount() {
        return betAmountCount;
    }

    public void setBetAmountCount(int betAmountCount) {
        this.betAmountCount = betAmountCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isBingo() {
        return bingo;
    }

    public void setBingo(boolean bingo) {
        this.bingo = bingo;
    }
}
