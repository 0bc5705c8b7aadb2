/*
 * A class of room types (room creation's first row): name, icon, background and its types; select marks the open class.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.List;

public class RoomTypeClassData implements Serializable {
    private String roomTypeName;
    private String roomTypeIcon;
    private List<RoomTypeInfo> roomTypeList;
    private boolean select;

    public String getRoomTypeName() {
        return roomTypeName;
    }

    private String background;

    public String getBackground() {
        return background;
    }

    public String getRoomTypeIcon() {
        return roomTypeIcon;
    }

    public List<RoomTypeInfo> getRoomTypeList() {
        return roomTypeList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
