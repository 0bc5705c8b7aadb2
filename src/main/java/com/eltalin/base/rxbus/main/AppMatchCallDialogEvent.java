/*
 * Bus event: shows the match notice dialog (1 voice, 2 video).
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AppMatchCallDialogEvent extends BaseBusEvent {
    private int type;

    public AppMatchCallDialogEvent() {
    }

    public AppMatchCallDialogEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
