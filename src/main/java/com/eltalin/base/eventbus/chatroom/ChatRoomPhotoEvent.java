/*
 * Bus event: a picture picked in a room, to be sent as the room's image message.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomPhotoEvent extends BaseBusEvent {
    private final String imagePath;

    public ChatRoomPhotoEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
