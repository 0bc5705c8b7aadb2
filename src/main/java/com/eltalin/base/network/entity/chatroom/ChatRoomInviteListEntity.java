/*
 * One page of the rooms that a room may invite to a PK.
 */
package com.eltalin.base.network.entity.chatroom;

import java.util.List;

import java.io.Serializable;

public class ChatRoomInviteListEntity implements Serializable {

    private List<LiveBroadcast> inviteList;

    public List<LiveBroadcast> getInviteList() {
        return inviteList;
    }

    public void setInviteList(List<LiveBroadcast> inviteList) {
        this.inviteList = inviteList;
    }
}
