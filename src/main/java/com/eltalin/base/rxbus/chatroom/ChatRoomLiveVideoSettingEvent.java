/*
 * Bus event: the live room's video mode (entertainment or dance) was changed, so the encoder settings are applied again.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomLiveVideoSettingEvent extends BaseBusEvent {
}
