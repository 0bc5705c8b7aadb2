/*
 * Returns the HttpResponse itself on status 200 so callers keep its other fields; any other status
 * throws AresException.
 */
package com.eltalin.network.response;

import rx.functions.Func1;

public class HttpResponsePre2<T> implements Func1<HttpResponse<T>, HttpResponse> {
    @Override
    public HttpResponse call(HttpResponse<T> response) {
        if (response.status != 200) {
            throw new AresException(response);
        }
        return response;
    }
}
