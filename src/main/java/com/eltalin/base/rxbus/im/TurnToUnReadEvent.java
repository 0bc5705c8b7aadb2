/*
 * Bus event: a double tap on the message tab: the list scrolls to the next unread conversation.
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class TurnToUnReadEvent extends BaseBusEvent {
}
