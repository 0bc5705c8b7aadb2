/*
 * The user a room seat's action looks at, as the server answers it for the seat's front card.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class FrontInfoResponse implements Serializable {
    private int targetUid;

    public int getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }
}
