/*
 * Bus event: a user was picked to be mentioned (@) in the room's chat; the ranking closes for the input.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class AltUserEvent extends BaseBusEvent {
    private final String nickName;

    public AltUserEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
