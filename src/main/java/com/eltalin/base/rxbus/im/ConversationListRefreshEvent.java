/*
 * Asks the conversation lists to reload; from tells who asks (0: the list's own pull, 1: the IM
 * client's messages changed, 2: a screen that changed them).
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ConversationListRefreshEvent extends BaseBusEvent {
    public int from;

    public ConversationListRefreshEvent(int from) {
        this.from = from;
    }
}
