/*
 * Bus event: an emoji was picked for the chat (type 2: from a web page).
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.message.EmojiResponse;

public class SelectGifEvent extends BaseBusEvent {
    private final int type;
    private final EmojiResponse emoji;

    public SelectGifEvent(int type, EmojiResponse emoji) {
        this.type = type;
        this.emoji = emoji;
    }

    public int getType() {
        return type;
    }

    public EmojiResponse getEmoji() {
        return emoji;
    }
}
