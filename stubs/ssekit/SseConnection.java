/*
 * Stands in for the SSE client library's connection (not served; see SseClient).
 * One server-sent-events stream: request() opens it; the listener hears the opening, each event (id, event name,
 * data), comments and the close; close() ends it.
 */
package ssekit;

import okhttp3.Request;
import okhttp3.Response;

public interface SseConnection {
    interface Listener {
        void onOpen(SseConnection connection, Response response);

        void onMessage(SseConnection connection, String id, String event, String data);

        void onComment(SseConnection connection, String comment);

        boolean onRetryTime(SseConnection connection, long milliseconds);

        boolean onRetryError(SseConnection connection, Throwable throwable, Response response);

        void onClosed(SseConnection connection);

        Request onPreRetry(SseConnection connection, Request request);
    }

    void request();

    void close();
}
