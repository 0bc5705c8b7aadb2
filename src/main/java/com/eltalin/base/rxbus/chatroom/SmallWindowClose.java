/*
 * Bus event: a room's float window (the minimized room) was closed while the room screen is on top.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SmallWindowClose extends BaseBusEvent {
}
