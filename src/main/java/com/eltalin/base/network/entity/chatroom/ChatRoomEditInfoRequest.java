/*
 * The changes to a room's info that its owner sends (only the changed fields are set); also posted on the bus so an
 * open room shows the new announcement.
 */
package com.eltalin.base.network.entity.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomEditInfoRequest extends BaseBusEvent {
    private String roomid;
    private String icon;
    private String title;
    private String announcement;
    private String typeId;
    private String speakLimits;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSpeakLimits() {
        return speakLimits;
    }

    public void setSpeakLimits(String speakLimits) {
        this.speakLimits = speakLimits;
    }
}
