/*
 * A recharge finished.
 */
package com.eltalin.base.rxbus.recharge;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RechargeResultEvent extends BaseBusEvent {
}
