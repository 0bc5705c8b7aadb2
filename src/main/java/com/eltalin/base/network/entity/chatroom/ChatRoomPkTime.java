/*
 * The PK lengths (minutes) that a host may choose, and the room's own.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

import java.io.Serializable;

public class ChatRoomPkTime implements Serializable {

    private int pkTime;

    public int getPkTime() {
        return pkTime;
    }

    public void setPkTime(int pkTime) {
        this.pkTime = pkTime;
    }

    private List<Integer> pkTimeConfigList;

    public List<Integer> getPkTimeConfigList() {
        return pkTimeConfigList;
    }

    public void setPkTimeConfigList(List<Integer> pkTimeConfigList) {
        this.pkTimeConfigList = pkTimeConfigList;
    }
}
