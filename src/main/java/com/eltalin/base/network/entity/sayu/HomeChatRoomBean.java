/*
 * A chat room of the home page's room strip.
 */
package com.eltalin.base.network.entity.sayu;

public class HomeChatRoomBean {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
