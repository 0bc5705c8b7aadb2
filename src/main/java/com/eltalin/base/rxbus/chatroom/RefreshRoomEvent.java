/*
 * Bus event: the user's rooms changed (a room created, edited or left); the room pages refetch.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class RefreshRoomEvent extends BaseBusEvent {
}
