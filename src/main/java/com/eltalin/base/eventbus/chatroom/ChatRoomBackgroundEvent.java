/*
 * Bus event: the room's background was changed to this picture; imgType "gif" marks an animated one.
 */
package com.eltalin.base.eventbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ChatRoomBackgroundEvent extends BaseBusEvent {
    private final String background;
    private final String imgType;

    public ChatRoomBackgroundEvent(String background, String imgType) {
        this.background = background;
        this.imgType = imgType;
    }

    public String getBackground() {
        return background;
    }

    public String getImgType() {
        return imgType;
    }
}
