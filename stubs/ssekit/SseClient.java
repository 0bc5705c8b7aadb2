/*
 * Stands in for the chat's server-sent-events client library (ssekit.SseClient/SseConnection over OkHttp's
 * Request and Response; not served on Maven Central).
 * A server-sent-events client over OkHttp: a connection reads the response body line by line ("id:", "event:",
 * "data:", ":" comments, "retry:"), hands each event to its listener when a blank line ends it, and reports the close.
 * A failed connection is retried when the listener asks for it (onRetryError), with the request onPreRetry gives.
 */
package ssekit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SseClient {
    private final OkHttpClient client;

    public SseClient() {
        this(new OkHttpClient());
    }

    public SseClient(OkHttpClient client) {
        this.client = client;
    }

    public SseConnection newConnection(Request request, SseConnection.Listener listener) {
        return new Connection(request, listener);
    }

    private class Connection implements SseConnection {
        private Request request;
        private final Listener listener;
        private volatile Call call;
        private volatile boolean closed;

        Connection(Request request, Listener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void request() {
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    failed(e, null);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        failed(new IOException("HTTP " + response.code()), response);
                        return;
                    }
                    listener.onOpen(Connection.this, response);
                    try {
                        read(new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8)));
                    } catch (IOException e) {
                        if (!closed) {
                            failed(e, response);
                            return;
                        }
                    } finally {
                        response.close();
                    }
                    listener.onClosed(Connection.this);
                }
            });
        }

        private void failed(Throwable error, Response response) {
            if (!closed && listener.onRetryError(this, error, response)) {
                Request next = listener.onPreRetry(this, request);
                if (next != null) request = next;
                request();
            } else {
                listener.onClosed(this);
            }
        }

        private void read(BufferedReader reader) throws IOException {
            String id = null, event = "message";
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        listener.onMessage(this, id, event, data.toString());
                    }
                    data.setLength(0);
                    event = "message";
                } else if (line.startsWith(":")) {
                    listener.onComment(this, line.substring(1).trim());
                } else {
                    int colon = line.indexOf(':');
                    String field = colon < 0 ? line : line.substring(0, colon);
                    String value = colon < 0 ? "" : line.substring(colon + 1);
                    if (value.startsWith(" ")) value = value.substring(1);
                    if (field.equals("data")) {
                        if (data.length() > 0) data.append('\n');
                        data.append(value);
                    } else if (field.equals("id")) {
                        id = value;
                    } else if (field.equals("event")) {
                        event = value;
                    } else if (field.equals("retry")) {
                        try {
                            listener.onRetryTime(this, Long.parseLong(value.trim()));
                        } catch (NumberFormatException ignored) {
                            // not a number: no retry time
                        }
                    }
                }
            }
            if (data.length() > 0) {
                listener.onMessage(this, id, event, data.toString());
            }
        }

        @Override
        public void close() {
            closed = true;
            if (call != null) call.cancel();
        }
    }
}
