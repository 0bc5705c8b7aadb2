/*
 * Bus event: the room's bottom panel closed, and the gift panel's data may have changed.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RefreshGiftEvent extends BaseBusEvent {
}
