/*
 * The selected tab positions of the app's pagers, by key (2: the chat room tab's pages), so that
 * pages can tell whether they are the ones showing.
 */
package util;

import java.util.HashMap;
import java.util.Map;

public class TabStateStore {
    private static final TabStateStore instance = new TabStateStore();
    private final Map<Integer, int[]> states = new HashMap<>();

    public static TabStateStore getInstance() {
        return instance;
    }

    public synchronized void setTabState(int key, int[] positions) {
        states.put(key, positions);
    }

    /** The positions stored under key; {0} before any was stored. */
    public synchronized int[] getTabState(int key) {
        int[] positions = states.get(key);
        return positions == null ? new int[]{0} : positions;
    }

    public int[] getTabPositions(int key) {
        return getTabState(key);
    }

    public int[] getPagePositions(int key) {
        return getTabState(key);
    }
}
