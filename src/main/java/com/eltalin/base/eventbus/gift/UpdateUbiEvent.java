/*
 * The cached U-coin balance changed.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdateUbiEvent extends BaseBusEvent {
}
