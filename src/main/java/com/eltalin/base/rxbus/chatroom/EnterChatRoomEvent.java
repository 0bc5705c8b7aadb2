/*
 * Bus event: a user with a mount entered the room: the mount's kind, effect address, entry text and SVGA config.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class EnterChatRoomEvent extends BaseBusEvent {
    private final int type;
    private final String url;
    private final String message;
    private final String svgaConfig;

    public EnterChatRoomEvent(int type, String url, String message, String svgaConfig) {
        this.type = type;
        this.url = url;
        this.message = message;
        this.svgaConfig = svgaConfig;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getSvgaConfig() {
        return svgaConfig;
    }
}
