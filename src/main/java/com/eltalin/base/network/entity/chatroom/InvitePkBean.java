/*
 * A cross-room PK invitation to a host (room message 25): the server's text and the seconds it stays open.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class InvitePkBean implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int expired;

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }
}
