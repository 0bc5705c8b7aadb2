/*
 * Bus event: opens the call income page for an order.
 */
package com.eltalin.base.rxbus.call;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class CallShowIncomeEvent extends BaseBusEvent {
    private String url;
    private String orderId;
    private String channelName;

    public CallShowIncomeEvent() {
    }

    public CallShowIncomeEvent(String url, String orderId, String channelName) {
        this.url = url;
        this.orderId = orderId;
        this.channelName = channelName;
    }

    public String getUrl() {
        return url;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getChannelName() {
        return channelName;
    }
}
