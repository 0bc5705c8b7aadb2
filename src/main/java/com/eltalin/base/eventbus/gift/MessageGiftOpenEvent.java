/*
 * Asks the open chat to open its gift panel.
 */
package com.eltalin.base.eventbus.gift;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MessageGiftOpenEvent extends BaseBusEvent {
}
