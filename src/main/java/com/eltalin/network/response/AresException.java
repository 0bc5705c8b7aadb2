/*
 * Wraps a non-200 HttpResponse as an unchecked exception, copying its status and a formatted info
 * message; the message-only constructors leave response, status and info unset.
 */
package com.eltalin.network.response;

import oj.ErrorFormatter;

public class AresException extends RuntimeException {
    public HttpResponse response;
    public int    status;
    public String info;

    public AresException(HttpResponse response) {
        this.response = response;
        status = response.status;
        info = ErrorFormatter.format(status,response.content);
    }

    public AresException(String msg) {
        super(msg);
    }

    public AresException(String message, Throwable cause) {
        super(message, cause);
    }
}
