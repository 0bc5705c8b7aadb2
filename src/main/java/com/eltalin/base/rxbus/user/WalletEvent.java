/*
 * The user's wallet changed: the wallet views reload.
 */
package com.eltalin.base.rxbus.user;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class WalletEvent extends BaseBusEvent {

    public WalletEvent() {
    }
}
