/*
 * A room type that a new room can take (room creation's second row): id, name, small cover; isSelect 1 marks the chosen one.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;

public class RoomTypeInfo implements Serializable {
    private String id;
    private String typeName;
    private String smallRoomUrl;
    private int isSelect;

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSmallRoomUrl() {
        return smallRoomUrl;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
