/*
 * Bus event: the room's music mix played to its end (the RTC engine's mixing state), so the music list moves on.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomPlayEndEvent extends BaseBusEvent {
}
