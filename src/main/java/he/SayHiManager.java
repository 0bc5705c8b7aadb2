/*
 * Tells the open greeting lists that the user's greeting texts changed (one written or removed),
 * so that they load again.
 */
package he;

import java.util.ArrayList;
import java.util.List;

public class SayHiManager {
    private static final SayHiManager instance = new SayHiManager();
    private final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void update();

        void onContentChanged(String id, String content);
    }

    public static SayHiManager getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged(String id, String content) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onContentChanged(id, content);
        }
    }
}
