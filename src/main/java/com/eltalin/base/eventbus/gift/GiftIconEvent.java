/*
 * Asks the gift entry icons to refresh.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GiftIconEvent extends BaseBusEvent {
}
