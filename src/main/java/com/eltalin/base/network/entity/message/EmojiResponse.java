/*
 * An emoji (animated picture) that a user sends in a chat.
 */
package com.eltalin.base.network.entity.message;

public class EmojiResponse implements java.io.Serializable {

    /** 1: picked to send, 2: to collect. */
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
