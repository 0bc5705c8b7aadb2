/*
 * A length an inner PK may run: the time sent to start it, its label, and whether it is the one chosen.
 */
package com.eltalin.base.network.entity.chatroom;

public class ChatRoomInnerPkSelectTimeBean {
    private int time;
    private String timeDesc;
    private boolean selected;

    public int getTime() {
        return time;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
