/*
 * The server's answer to an accepted PK invitation: the PK's total time (seconds) and the inviting host.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class AcceptPkResponse implements Serializable {
    private int pkTotalTime;

    public int getPkTotalTime() {
        return pkTotalTime;
    }

    public void setPkTotalTime(int pkTotalTime) {
        this.pkTotalTime = pkTotalTime;
    }

    private PkInfoResponse.PkUser inviteUserInfo;

    public PkInfoResponse.PkUser getInviteUserInfo() {
        return inviteUserInfo;
    }

    public void setInviteUserInfo(PkInfoResponse.PkUser inviteUserInfo) {
        this.inviteUserInfo = inviteUserInfo;
    }
}
