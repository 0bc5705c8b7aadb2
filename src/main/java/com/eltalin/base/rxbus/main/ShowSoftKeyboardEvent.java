/*
 * Asks the chat page to open the keyboard for a text chat.
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ShowSoftKeyboardEvent extends BaseBusEvent {
}
