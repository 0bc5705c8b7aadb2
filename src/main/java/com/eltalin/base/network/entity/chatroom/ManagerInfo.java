/*
 * A user of a room's manager list or blacklist: the user, the name and photo shown, and the seat held (-1 none).
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ManagerInfo implements Serializable {
    private String uid;
    private String nickName;
    private String avatar;
    private int seatId = -1;

    public String getUid() { return uid; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public int getSeatId() { return seatId; }
}
