/*
 * Notes when a page (fragment) last stopped, so that the time since the user left a page can be read.
 */
package manager;

public class PageStopManager {
    private static final PageStopManager instance = new PageStopManager();
    private long lastStopTime;

    public static PageStopManager getInstance() {
        return instance;
    }

    public void onPageStop() {
        lastStopTime = System.currentTimeMillis();
    }

    public long getLastStopTime() {
        return lastStopTime;
    }
}
