/*
 * One row of a settings list: its type (what a tap opens), title, optional content text, a message
 * dot, and whether it shows a switch instead of an arrow.
 */
package com.eltalin.base.network.entity.mine.setting;

public class SettingEntry {
    private int type;
    private String title;
    private String content;
    private boolean msgTips;
    private boolean isSwitch;

    public SettingEntry(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public SettingEntry(int type, String title, String content) {
        this(type, title);
        this.content = content;
    }

    public SettingEntry(int type, String title, boolean isSwitch) {
        this(type, title);
        this.isSwitch = isSwitch;
    }

    public int getType() {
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

    public boolean isMsgTips() {
        return msgTips;
    }

    public SettingEntry setMsgTips(boolean msgTips) {
        this.msgTips = msgTips;
        return this;
    }

    public boolean isSwitch() {
        return isSwitch;
    }
}
