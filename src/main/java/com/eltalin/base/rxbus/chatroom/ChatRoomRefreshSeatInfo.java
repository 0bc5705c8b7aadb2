/*
 * Bus event: the room's seats changed elsewhere (a seat dialog), so the room header is drawn again.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomRefreshSeatInfo extends BaseBusEvent {
}
