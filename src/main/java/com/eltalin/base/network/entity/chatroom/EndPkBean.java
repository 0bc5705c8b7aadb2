/*
 * A cross-room PK's end (room message 27): the winning host and the loser's penalty time (seconds).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class EndPkBean implements Serializable {
    private long winnerId;

    public long getWinnerId() {
        return winnerId;
    }

    public void setWinnerId(long winnerId) {
        this.winnerId = winnerId;
    }

    private int penaltyTime;

    public int getPenaltyTime() {
        return penaltyTime;
    }

    public void setPenaltyTime(int penaltyTime) {
        this.penaltyTime = penaltyTime;
    }
}
