/*
 * Plays the same role for EmojiHttpResponse, whose status and message sit in a meta block, so info
 * is built from meta.status and meta.msg; the string constructors leave those fields unset.
 */
package com.eltalin.network.response;

import oj.ErrorFormatter;

public class EmojiAresException extends RuntimeException {
    public EmojiHttpResponse response;
    public int        status;
    public String     info;

    public EmojiAresException(EmojiHttpResponse response) {
        this.response = response;
        status = response.meta.status;
        info = ErrorFormatter.format(status, response.meta.msg);
    }

    public EmojiAresException(String msg) {
        super(msg);
    }

    public EmojiAresException(String message, Throwable cause) {
        super(message, cause);
    }
}
