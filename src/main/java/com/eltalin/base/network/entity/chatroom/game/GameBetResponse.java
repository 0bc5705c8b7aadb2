/*
 * The answer to a fruit game bet: the wands the user has left.
 */
package com.eltalin.base.network.entity.chatroom.game;

import java.io.Serializable;

public class GameBetResponse implements Serializable {
    private int stickNum;

    public int getStickNum() {
        return stickNum;
    }
}
