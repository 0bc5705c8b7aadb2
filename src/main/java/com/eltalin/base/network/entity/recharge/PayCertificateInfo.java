/*
 * The pay certificate of a U-coin recharge order: the order and the pay page to open.
 */
package com.eltalin.base.network.entity.recharge;

public class PayCertificateInfo {
    private String orderId;
    private String url;

    public String getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }
}
