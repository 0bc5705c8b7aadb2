/*
 * A room-collect notice of the room's message list (room event): its tip text.
 */
package com.eltalin.base.network.entity.chatroom;

import java.io.Serializable;
public class ChatRoomCollectRoomBean implements Serializable {

    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


}
