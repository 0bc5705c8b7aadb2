/*
 * Bus event: the room's ordered songs changed (SongQueueManager holds them); the KTV player and the ordered
 * song list read them again.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomSongChangedEvent extends BaseBusEvent {
}
