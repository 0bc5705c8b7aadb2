/*
 * Bus event: the real-person avatar check is being sent (state 0) or was sent (state 1).
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RealAvatarAuthPostEvent extends BaseBusEvent {
    public int state;
}
