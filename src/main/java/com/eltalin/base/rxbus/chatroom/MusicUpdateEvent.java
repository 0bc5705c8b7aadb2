/*
 * Bus event: the user's stored room music changed (a song downloaded, added or removed); the music lists read the
 * database again.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MusicUpdateEvent extends BaseBusEvent {
}
