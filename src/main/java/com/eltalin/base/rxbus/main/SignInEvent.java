/*
 * Bus event: opens the daily sign-in.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SignInEvent extends BaseBusEvent {
}
