/*
 * An inner PK's scores after a gift (room event 48): the red and the blue side's.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomInnerPkContributeChangeBean implements Serializable {

    private long redPkNum;

    public long getRedPkNum() {
        return redPkNum;
    }

    public void setRedPkNum(long redPkNum) {
        this.redPkNum = redPkNum;
    }

    private long bluePkNum;

    public long getBluePkNum() {
        return bluePkNum;
    }

    public void setBluePkNum(long bluePkNum) {
        this.bluePkNum = bluePkNum;
    }
}
