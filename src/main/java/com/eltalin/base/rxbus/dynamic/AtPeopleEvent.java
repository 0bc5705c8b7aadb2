/*
 * A user mentioned (@) in a comment: the comment's request carries each one's uid.
 */
package com.eltalin.base.rxbus.dynamic;

public class AtPeopleEvent extends com.eltalin.base.eventbus.base.BaseBusEvent {
    public int uid;
    public String nickName;

    public AtPeopleEvent(int uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }
}
