/*
 * Bus event: an action chosen in the message list's menu (1 mark all read, 2 delete strangers', 3 delete all, 4 delete unanswered, 5 delete non-followed).
 */
package com.eltalin.base.rxbus.main;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MessageListAction extends BaseBusEvent {
    private final int type;

    public MessageListAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
