/*
 * Bus event: the hour turned, so a room's hourly wish-gift block starts over.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class HourMessageEvent extends BaseBusEvent {
}
