/*
 * The wish-gift list of the current call changed.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class WishGiftRefreshEvent extends BaseBusEvent {
}
