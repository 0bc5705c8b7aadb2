/*
 * A call's settlement as the evaluation page shows it (callData of api/chat/call/callSettlementInfo,
 * or posted on RxBus): duration, coins spent, card used, intimacy gained and the hang-up reason
 * (code "1" normal, "2" violation, "3" balance ran out; reasonStr its text).
 */
package com.eltalin.base.network.entity.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GoddessBean extends BaseBusEvent {
    private String duration;
    private String expend;
    private String useCardStr;
    private String intimate;
    private String hangUpReason;
    private String reasonStr;

    public String getDuration() {
        return duration;
    }

    public String getExpend() {
        return expend;
    }

    public String getUseCardStr() {
        return useCardStr;
    }

    public String getIntimate() {
        return intimate;
    }

    public String getHangUpReason() {
        return hangUpReason;
    }

    public String getReasonStr() {
        return reasonStr;
    }
}
