/*
 * Bus event: an emoji was picked for the chat (type 2: from a web page), or an album GIF (getAlbum).
 */
package com.eltalin.base.rxbus.im;

import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.network.entity.message.EmojiResponse;

public class SelectGifEvent extends BaseBusEvent {
    private final int type;
    private final EmojiResponse emoji;

    private com.eltalin.base.richtext.entity.AlbumsResponse album;

    public SelectGifEvent(int type, EmojiResponse emoji) {
        this.type = type;
        this.emoji = emoji;
    }

    /** An album GIF picked on the emoji panel. */
    public SelectGifEvent(int type, com.eltalin.base.richtext.entity.AlbumsResponse album) {
        this(type, (EmojiResponse) null);
        this.album = album;
    }

    public com.eltalin.base.richtext.entity.AlbumsResponse getAlbum() {
        return album;
    }

    public int getType() {
        return type;
    }

    public EmojiResponse getEmoji() {
        return emoji;
    }
}
