/*
 * Bus event: the list of conversations with unread messages (UnreadConversationStore) has changed.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class UnReadMessageListUpdateEvent extends BaseBusEvent {
}
