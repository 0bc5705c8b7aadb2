/*
 * Bus event: the conversation lists show their rows again (filtered anew).
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MessageListRefreshEvent extends BaseBusEvent {
}
