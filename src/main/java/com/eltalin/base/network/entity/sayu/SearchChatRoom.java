/*
 * A room found by the room search: its id (and shine id), name, cover, level icon and its host's nick name.
 */
package com.eltalin.base.network.entity.sayu;

public class SearchChatRoom {
    private String roomId;
    private long shineId;
    private String roomName;
    private String roomIcon;
    private String roomLevelIcon;
    private String compereNickName;

    public String getRoomId() {
        return roomId;
    }

    public long getShineId() {
        return shineId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public String getRoomLevelIcon() {
        return roomLevelIcon;
    }

    public String getCompereNickName() {
        return compereNickName;
    }
}
