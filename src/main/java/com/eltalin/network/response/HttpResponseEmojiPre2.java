/*
 * Passes an emoji response through whole when meta.status is 200, so callers keep meta alongside
 * data; any other status throws EmojiAresException.
 */
package com.eltalin.network.response;

import rx.functions.Func1;

public class HttpResponseEmojiPre2<T> implements Func1<EmojiHttpResponse<T>, EmojiHttpResponse> {
    @Override
    public EmojiHttpResponse call(EmojiHttpResponse<T> response) {
        if (response.meta.status != 200) {
            throw new EmojiAresException(response);
        }
        return response;
    }
}
