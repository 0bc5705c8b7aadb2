/*
 * How many more times today the room's owner may notify the room's fans.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomNoticeTimesResponse {
    private int remainTimes;

    public int getRemainTimes() { return remainTimes; }
}
