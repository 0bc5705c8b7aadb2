/*
 * The AI reply streams of the open chat; release closes those still open when the chat closes.
 */
package ai;

import java.util.ArrayList;
import java.util.List;

import ssekit.SseConnection;

public class AiSessionManager {
    private static final List<SseConnection> CONNECTIONS = new ArrayList<>();

    public static synchronized void add(SseConnection connection) {
        CONNECTIONS.add(connection);
    }

    public static synchronized void release() {
        for (SseConnection connection : CONNECTIONS) {
            connection.close();
        }
        CONNECTIONS.clear();
    }
}
