/*
 * Bus event: a room game's files are downloaded and unpacked into path (from url).
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class GameLoadCompleteEvent extends BaseBusEvent {
    private final String path;
    private final String url;

    public GameLoadCompleteEvent(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
