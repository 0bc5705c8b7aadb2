/*
 * The reward of a first room entry's red bag, as the server answers its token.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class GetFirstEnterRoomReward implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
