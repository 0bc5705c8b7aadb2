/*
 * A gift that the fruit game gives, with its worth.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class FruitNowGameRewardGift implements Serializable {
    private String name;
    private String icon;
    private int worth;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getWorth() {
        return worth;
    }
}
