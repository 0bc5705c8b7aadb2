/*
 * Bus event: the user's magic wands changed (bought), so the open fruit game reloads its round.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class FruitGameRefreshEvent extends BaseBusEvent {
}
