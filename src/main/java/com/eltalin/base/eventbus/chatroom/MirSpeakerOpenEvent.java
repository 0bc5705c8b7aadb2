/*
 * Bus event: the room game turns the user's microphone and speaker on or off in a room
 * (type 1 mic on, 0 mic off, 2 the game loaded).
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class MirSpeakerOpenEvent extends BaseBusEvent {
    private final int type;
    private final boolean openMir;
    private final boolean openSpeaker;
    private final String roomId;

    public MirSpeakerOpenEvent(int type, boolean openMir, boolean openSpeaker, String roomId) {
        this.type = type;
        this.openMir = openMir;
        this.openSpeaker = openSpeaker;
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public boolean isOpenMir() {
        return openMir;
    }

    public boolean isOpenSpeaker() {
        return openSpeaker;
    }

    public String getRoomId() {
        return roomId;
    }
}
