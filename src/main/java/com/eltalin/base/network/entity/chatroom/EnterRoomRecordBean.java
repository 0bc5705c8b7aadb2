/*
 * A room the user entered before (the room search's records): the room, its label and kind, and its owner.
 */
package com.eltalin.base.network.entity.chatroom;

public class EnterRoomRecordBean {
    private long roomId;
    private String roomIcon;
    private String roomTitle;
    private String label;
    private int type;
    private String accIcon;
    private String accNick;

    public long getRoomId() {
        return roomId;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public String getAccIcon() {
        return accIcon;
    }

    public String getAccNick() {
        return accNick;
    }
}
