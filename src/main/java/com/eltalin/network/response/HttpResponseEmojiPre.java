/*
 * Unwraps an emoji response to its data payload, throwing EmojiAresException whenever meta.status
 * is anything other than 200.
 */
package com.eltalin.network.response;

import rx.functions.Func1;

public class HttpResponseEmojiPre<T> implements Func1<EmojiHttpResponse<T>, T> {
    @Override
    public T call(EmojiHttpResponse<T> response) {
        if (response.meta.status != 200) {
            throw new EmojiAresException(response);
        }
        return response.data;
    }
}
