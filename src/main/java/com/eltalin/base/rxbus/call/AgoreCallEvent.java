/*
 * A call signal (AgoraCallMsg: request or close) for the main page or the keep-alive service; a
 * call started elsewhere also makes the match screens release their engine and close.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.call.AgoraCallMsg;

public class AgoreCallEvent extends BaseBusEvent {
    private AgoraCallMsg msg;

    public AgoreCallEvent() {
    }

    public AgoreCallEvent(AgoraCallMsg msg) {
        this.msg = msg;
    }

    public AgoraCallMsg getMsg() {
        return msg;
    }
}
