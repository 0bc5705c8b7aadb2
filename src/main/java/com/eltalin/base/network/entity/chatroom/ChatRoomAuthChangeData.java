/*
 * A room member's changed privileges (room message 23): the user and the privilege names that now hold.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class ChatRoomAuthChangeData implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private java.util.ArrayList<String> privilegeList;

    public java.util.ArrayList<String> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(java.util.ArrayList<String> privilegeList) {
        this.privilegeList = privilegeList;
    }
}
