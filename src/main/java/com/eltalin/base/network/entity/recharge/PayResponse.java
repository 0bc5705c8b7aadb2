/*
 * A recharge order: the pay page to open.
 */
package com.eltalin.base.network.entity.recharge;


public class PayResponse {
    private String orderId;
    private String url;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
