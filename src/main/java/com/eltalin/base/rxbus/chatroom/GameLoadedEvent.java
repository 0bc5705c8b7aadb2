/*
 * Bus event: the room game's web page finished loading.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GameLoadedEvent extends BaseBusEvent {
}
