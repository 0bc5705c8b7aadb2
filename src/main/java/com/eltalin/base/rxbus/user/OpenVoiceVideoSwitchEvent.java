/*
 * The user switched voice or video calls on (type 1 voice, 2 video).
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class OpenVoiceVideoSwitchEvent extends BaseBusEvent {
    public int type;

    public OpenVoiceVideoSwitchEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
