/*
 * The ended call's summary (api/chat/call/callSettlementInfo): the other user (uid, name, avatar,
 * whether this user follows them), whether the recommended users show, and the settlement.
 */
package com.eltalin.base.network.entity.sayu;

import com.eltalin.base.network.entity.user.GoddessBean;

public class CallEndInfoBean {
    private String receiveUid;
    private String nickName;
    private String avatar;
    private boolean focus;
    private boolean recharge;
    private GoddessBean callData;

    public String getReceiveUid() {
        return receiveUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isRecharge() {
        return recharge;
    }

    public GoddessBean getCallData() {
        return callData;
    }
}
