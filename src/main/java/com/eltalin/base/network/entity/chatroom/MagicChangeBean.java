/*
 * A magic change material that a user may cast on another room member: its id, name and icon, and whether it is
 * the one chosen in the list.
 */
package com.eltalin.base.network.entity.chatroom;

public class MagicChangeBean {
    private int materialId;
    private String iconName;
    private String iconUrl;
    private boolean selected;

    public int getMaterialId() {
        return materialId;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
