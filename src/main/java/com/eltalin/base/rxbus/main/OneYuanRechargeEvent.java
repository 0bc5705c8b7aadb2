/*
 * The one-yuan first recharge offer changed.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class OneYuanRechargeEvent extends BaseBusEvent {
}
