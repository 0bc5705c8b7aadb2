/*
 * Unwraps an HttpResponse to its data payload, throwing AresException for any status other than
 * 200.
 */
package com.eltalin.network.response;

import rx.functions.Func1;

public class HttpResponsePre<T> implements Func1<HttpResponse<T>, T> {
    @Override
    public T call(HttpResponse<T> response) {
        if (response.status != 200) {
            throw new AresException(response);
        }
        return response.data;
    }
}
