/*
 * The user ticked or unticked the agreement box on one login screen; the other open login screens
 * follow it.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AgreementEvent extends BaseBusEvent {
    private final boolean agreement;

    public AgreementEvent(boolean agreement) {
        this.agreement = agreement;
    }

    public boolean isAgreement() {
        return agreement;
    }
}
