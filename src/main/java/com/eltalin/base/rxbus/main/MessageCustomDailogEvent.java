/*
 * Asks the main page to show a server message dialog.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MessageCustomDailogEvent extends BaseBusEvent {
    private com.eltalin.base.network.entity.message.ShowMesssageAlertModel model;

    public MessageCustomDailogEvent(com.eltalin.base.network.entity.message.ShowMesssageAlertModel model) {
        this.model = model;
    }

    public com.eltalin.base.network.entity.message.ShowMesssageAlertModel getModel() {
        return model;
    }

    public com.eltalin.base.network.entity.message.ShowMesssageAlertModel getShowMesssageAlertModel() {
        return model;
    }
}
