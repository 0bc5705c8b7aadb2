/*
 * How long the user stays in a room: started when a room screen opens; the time in the room is
 * read from it.
 */
package gk;

import android.os.SystemClock;

public class ChatRoomTracker {
    private static final ChatRoomTracker instance = new ChatRoomTracker();
    private long startTime;

    public static ChatRoomTracker getInstance() {
        return instance;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public long getStayMillis() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
