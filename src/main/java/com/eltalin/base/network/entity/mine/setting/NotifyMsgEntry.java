/*
 * One row of the notification and privacy setting lists. Its item type picks the row layout:
 * 1 a switch (type, title, content, on, enabled), 2 a section header (big title only), 3 a setting
 * row with a content text, 4 the do-not-disturb hours (start and end "HH:mm").
 */
package com.eltalin.base.network.entity.mine.setting;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NotifyMsgEntry implements MultiItemEntity {
    private final int itemType;
    private String type;
    private String title;
    private String content;
    private String bigTitle;
    private boolean open;
    private boolean enable = true;
    private String startTime;
    private String endTime;

    public NotifyMsgEntry(String bigTitle) {
        this.itemType = 2;
        this.bigTitle = bigTitle;
    }

    public NotifyMsgEntry(String type, String title, String content) {
        this.itemType = 3;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public NotifyMsgEntry(String type, String title, boolean open) {
        this(type, title, null, open);
    }

    public NotifyMsgEntry(String type, String title, String content, boolean open) {
        this.itemType = 1;
        this.type = type;
        this.title = title;
        this.content = content;
        this.open = open;
    }

    public NotifyMsgEntry(String type, String title, String content, boolean open, boolean enable) {
        this(type, title, content, open);
        this.enable = enable;
    }

    public NotifyMsgEntry(String type, String title, String content, String startTime, String endTime, boolean open) {
        this.itemType = 4;
        this.type = type;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.open = open;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
