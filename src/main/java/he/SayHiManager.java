/*
 * The say-hi (greeting) lists open: told when the user submits a new greeting (its picture, its text).
 */
package he;

import java.util.concurrent.CopyOnWriteArrayList;

public class SayHiManager {
    public interface Listener {
        void onContentChanged(String image, String content);

        /** The greetings changed in another way (the list reloads). */
        default void update() {
        }
    }

    private static final SayHiManager INSTANCE = new SayHiManager();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static SayHiManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged(String image, String content) {
        for (Listener listener : listeners) {
            listener.onContentChanged(image, content);
            listener.update();
        }
    }
}
