/*
 * Today's free big horns left to the user.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class HornResultEntity implements Serializable {
    private int hornFreeNum;

    public int getHornFreeNum() {
        return hornFreeNum;
    }

    public void setHornFreeNum(int hornFreeNum) {
        this.hornFreeNum = hornFreeNum;
    }
}
