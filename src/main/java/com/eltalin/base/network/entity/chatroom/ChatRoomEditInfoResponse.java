/*
 * A room's editable info as its owner edits it: cover, name, announcement (each with its review status: -1 refused,
 * 0 under review, 1 passed), its type and who may speak (0 all, 1 managers and service, 2 nobody).
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomEditInfoResponse {
    private String icon = "";
    private String title = "";
    private String announcement = "";
    private int iconStatus = 1;
    private int titleStatus = 1;
    private int announcementStatus = 1;
    private int typeId;
    private int speakLimits;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public int getIconStatus() {
        return iconStatus;
    }

    public int getTitleStatus() {
        return titleStatus;
    }

    public int getAnnouncementStatus() {
        return announcementStatus;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getSpeakLimits() {
        return speakLimits;
    }
}
