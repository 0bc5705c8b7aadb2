/*
 * The room types a room can take, by class, and the type already chosen (a room being edited), if any.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
import java.util.List;

public class RoomTypeClassListData implements Serializable {
    private RoomTypeInfo selectRoomTypeInfo;
    private List<RoomTypeClassData> roomTypeVoList;

    public RoomTypeInfo getSelectRoomTypeInfo() {
        return selectRoomTypeInfo;
    }

    public List<RoomTypeClassData> getRoomTypeVoList() {
        return roomTypeVoList;
    }
}
