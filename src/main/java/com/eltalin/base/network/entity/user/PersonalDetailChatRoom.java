/*
 * The chat room a user is in (id 0: none) and its name.
 */
package com.eltalin.base.network.entity.user;

public class PersonalDetailChatRoom implements java.io.Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // the room's icon, whether it is live, and its owner's account
    private String iconUrl;
    private boolean liveBroadcast;
    private String roomAccid;

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isLiveBroadcast() {
        return liveBroadcast;
    }

    public String getRoomAccid() {
        return roomAccid;
    }
}
