package app.bridge3;

public final class PeriodicRefresh implements Runnable {
    public PeriodicRefresh() {
        super();
    }

    // Updates the duration text and re-posts itself every second.
    @Override
    public void run() {
        FloatOverlayManager.updateDurationText();
        // Stop the loop with `removeCallbacks` on `mainHandler`. Posting it twice runs two loops.
        FloatOverlayManager.mainHandler.postDelayed(this, 1000L);
    }
}
