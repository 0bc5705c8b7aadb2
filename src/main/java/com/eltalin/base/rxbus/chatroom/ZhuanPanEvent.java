/*
 * Bus event: the room's bottom panel asked for the turntable game.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ZhuanPanEvent extends BaseBusEvent {
}
