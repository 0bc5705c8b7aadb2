/*
 * A audio-violation notice of a call (posted on RxBus from the IM notice): notifyType 0 starts the
 * penalty of riskUid in the call oid (the Agora channel) for countDown seconds.
 */
package com.eltalin.base.network.entity.user;

import java.io.Serializable;

public class AudioViolationHintMsgBean extends com.eltalin.base.eventbus.base.BaseBusEvent implements Serializable {
    public int notifyType;
    public String oid;
    public String riskUid;
    public int countDown;
}
