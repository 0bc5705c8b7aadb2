/*
 * Bus event: the room's bottom panel asked for the dice emoji, which the room sends as its default danmu.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class EmoijMsgEvent extends BaseBusEvent {
}
