/*
 * Bus event: the user's room music list changed (a song was added); the music lists load it again.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MusicUpdateEvent extends BaseBusEvent {
}
