/*
 * The cached diamond balance changed.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdateDiamondEvent extends BaseBusEvent {
}
