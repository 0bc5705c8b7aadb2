/*
 * The server's answer envelope: status 200 for success, a message in content, the payload in data.
 */
package com.eltalin.network.response;

public class HttpResponse<T> {
    public int status;
    public String content;
    public T data;

    @Override
    public String toString() {
        return "HttpResponse{status=" + status + ", content='" + content + "', data=" + data + "}";
    }
}
