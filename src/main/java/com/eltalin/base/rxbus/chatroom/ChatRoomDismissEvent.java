/*
 * Bus event: the room's open lists and panels close.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomDismissEvent extends BaseBusEvent {
}
