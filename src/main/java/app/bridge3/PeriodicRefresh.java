package app.bridge3;

public final class PeriodicRefresh implements Runnable {
    public PeriodicRefresh() {
        super();
    }

    // Updates the duration text and re-posts itself every second.
    @Override
    public void run() {
        CallFloatWindow.updateDurationText();
        // Stop the loop with `removeCallbacks` on `mainHandler`. Posting it twice runs two loops.
        CallFloatWindow.mainHandler.postDelayed(this, 1000L);
    }
}
