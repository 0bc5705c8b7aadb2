/*
 * Asks for the chat-room guide after a call page closes.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomGuideEvent extends BaseBusEvent {
}
