/*
 * Hands the scrolls of the home lists to the screens that registered for them (the home tab hides
 * its thunder strip while content moves).
 */
package util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScrollDispatcher {

    public interface OnScrollListener {
        void onScrolled();
    }

    private static final ScrollDispatcher INSTANCE = new ScrollDispatcher();
    private final List<OnScrollListener> listeners = new CopyOnWriteArrayList<>();

    public static ScrollDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(OnScrollListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnScrollListener listener) {
        listeners.remove(listener);
    }

    /** A list moved. */
    public void dispatch() {
        for (OnScrollListener listener : listeners) {
            listener.onScrolled();
        }
    }
}
