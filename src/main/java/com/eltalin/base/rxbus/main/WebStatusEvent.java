/*
 * Shows (false) or hides (true) the web screen's status bar.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class WebStatusEvent extends BaseBusEvent {
    private boolean gone;

    public WebStatusEvent(boolean gone) {
        this.gone = gone;
    }

    public boolean isGone() {
        return gone;
    }
}
