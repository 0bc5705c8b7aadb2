/*
 * Bus event of a KTV song download: type 1 its progress (percent), any other type the download ended.
 */
package com.eltalin.base.rxbus.chatroom;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class KtvDownloadCompleteEvent extends BaseBusEvent {
    private final int type;
    private final int progress;

    public KtvDownloadCompleteEvent(int type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }
}
