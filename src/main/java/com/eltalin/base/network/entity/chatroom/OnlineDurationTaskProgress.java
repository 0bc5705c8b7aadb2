/*
 * The user's online-time task in the rooms, as the server answers it before the user leaves a room: whether the task
 * still has to be completed, the minutes left and the reward it gives.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class OnlineDurationTaskProgress implements Serializable {
    private boolean haveToComplete;
    private int minutes;
    private String rewardDesc;

    public boolean isHaveToComplete() {
        return haveToComplete;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }
}
