/*
 * The system notifications of new IM messages: clear(id) removes one kind (0 chats, 2 calls),
 * reset forgets the counts of the shown notifications.
 */
package im;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import util.AppContext;

public class MessageNotifier {
    private static final MessageNotifier instance = new MessageNotifier();
    private final Map<Integer, Integer> counts = new HashMap<>();

    public static MessageNotifier getInstance() {
        return instance;
    }

    public void clear(int id) {
        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
        counts.remove(id);
    }

    public void reset() {
        counts.clear();
    }
}
