/*
 * One page of the live hosts that may be invited to a PK.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

import java.io.Serializable;

public class LiveBroadcastList implements Serializable {

    private List<LiveBroadcast> list;

    public List<LiveBroadcast> getList() {
        return list;
    }

    public void setList(List<LiveBroadcast> list) {
        this.list = list;
    }
}
