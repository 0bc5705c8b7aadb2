/*
 * The animal that won a past fruit game round.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class FruitNowGameLastRecord implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
