/*
 * The user's shared address changed.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdateAddressEvent extends BaseBusEvent {
    private String address;

    public UpdateAddressEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
