/*
 * Bus event: a red envelope of an entertainment room: type 1 shows the room (with its envelope) in the message list's header, type 2 asks the header to be fetched again.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class SendRedEnvelopeEvent extends BaseBusEvent {
    private final int type;
    private final com.eltalin.base.network.entity.sayu.EntertainmentFriends entertainmentFriends;

    public SendRedEnvelopeEvent(int type, com.eltalin.base.network.entity.sayu.EntertainmentFriends entertainmentFriends) {
        this.type = type;
        this.entertainmentFriends = entertainmentFriends;
    }

    public int getType() {
        return type;
    }

    public com.eltalin.base.network.entity.sayu.EntertainmentFriends getEntertainmentFriends() {
        return entertainmentFriends;
    }
}
