/*
 * Bus event: the signed-in user's info may have changed, so the room screen loads it again.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UserInfoUpdateEvent extends BaseBusEvent {
}
