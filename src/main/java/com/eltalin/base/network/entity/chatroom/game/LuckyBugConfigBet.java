/*
 * The diamond price of one draw count of a blessing bag tier.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class LuckyBugConfigBet implements Serializable {
    private int num;
    private long price;

    public int getNum() {
        return num;
    }

    public long getPrice() {
        return price;
    }
}
