/*
 * Asks the main page to show the verification dialog of the given type.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ShowVerifyDialogEvent extends BaseBusEvent {
    private int type;

    public ShowVerifyDialogEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getVerifyType() {
        return type;
    }
}
