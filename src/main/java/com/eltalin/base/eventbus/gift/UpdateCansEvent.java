/*
 * The cached canned balance changed.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdateCansEvent extends BaseBusEvent {
}
