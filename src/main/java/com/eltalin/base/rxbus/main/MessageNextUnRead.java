/*
 * Bus event: open the next conversation with unread messages.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MessageNextUnRead extends BaseBusEvent {
}
