/*
 * A chat message shown in a call's or room's message list.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomChatMessage implements java.io.Serializable {
    // call part: the sender's card (message type, avatar, uid, name), the uids it is shown to
    // (empty: everyone) and the filter version of the message.
    private int messageType;
    private String avatar;
    private String uid;
    private String name;
    private java.util.ArrayList<Integer> showUidList;
    private String filterVersion;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.ArrayList<Integer> getShowUidList() {
        return showUidList;
    }

    public void setShowUidList(java.util.ArrayList<Integer> showUidList) {
        this.showUidList = showUidList;
    }

    public String getFilterVersion() {
        return filterVersion;
    }

    public void setFilterVersion(String filterVersion) {
        this.filterVersion = filterVersion;
    }
}
