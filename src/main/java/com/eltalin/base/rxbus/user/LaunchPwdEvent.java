/*
 * The launch password was set or removed (type 0); the privacy settings show its new state.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class LaunchPwdEvent extends BaseBusEvent {
    public final int type;

    public LaunchPwdEvent(int type) {
        this.type = type;
    }
}
