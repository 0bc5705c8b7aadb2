/*
 * A room's pinning (置顶) chances: the minutes a pin lasts each day and the pins left this month and today.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class GetRoomTopInfo implements Serializable {
    private int totalTimePerDay;
    private int availabelTimesOfMonth;
    private int availabelTimesToday;

    public int getTotalTimePerDay() { return totalTimePerDay; }
    public int getAvailabelTimesOfMonth() { return availabelTimesOfMonth; }
    public int getAvailabelTimesToday() { return availabelTimesToday; }
}
