/*
 * Tells a screen whether the soft keyboard is showing (true) or hidden, each time that changes while
 * the screen's window is laid out; with a view, that view is kept above the keyboard by its height.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class ActivityScopeHelper {
    private final Activity activity;
    private final View follower;

    /** Hears the keyboard shown (true) or hidden (false). */
    public interface KeyboardListener {
        void onChanged(boolean showing);
    }

    private ActivityScopeHelper(Activity activity, View follower) {
        this.activity = activity;
        this.follower = follower;
    }

    public static ActivityScopeHelper of(Activity activity) {
        return new ActivityScopeHelper(activity, null);
    }

    public static ActivityScopeHelper with(Activity activity) {
        return of(activity);
    }

    public static ActivityScopeHelper with(Activity activity, View follower) {
        return new ActivityScopeHelper(activity, follower);
    }

    public void observe(KeyboardListener listener) {
        View root = activity.getWindow().getDecorView();
        boolean[] showing = {false};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboard = root.getHeight() - visible.bottom;
            boolean now = keyboard > root.getHeight() / 5;
            if (follower != null) {
                follower.setTranslationY(now ? -keyboard : 0);
            }
            if (now != showing[0]) {
                showing[0] = now;
                listener.onChanged(now);
            }
        });
    }
}
