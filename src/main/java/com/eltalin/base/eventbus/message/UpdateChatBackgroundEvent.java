/*
 * The chat background was changed (the chat redraws it).
 */
package com.eltalin.base.eventbus.message;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UpdateChatBackgroundEvent extends BaseBusEvent {
}
