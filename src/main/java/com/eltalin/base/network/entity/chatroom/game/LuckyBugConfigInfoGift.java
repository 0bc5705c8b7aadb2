/*
 * A gift in a blessing bag with its chance in percent.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class LuckyBugConfigInfoGift implements Serializable {
    private String name;
    private String rate;

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }
}
