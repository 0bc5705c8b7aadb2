/*
 * Shows short toasts from anywhere, on the main thread, with the application context.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, false);
    }

    /**
     * longTime picks Toast.LENGTH_LONG; an empty message shows nothing.
     */
    public static void show(String msg, boolean longTime) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(() -> Toast.makeText(AppContext.getContext(), msg,
                longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    // toasts by text or resource, some placed by gravity (yOffset 0).
    public static void showToast(String msg) {
        show(msg);
    }

    public static void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }

    public static void showToast(String msg, boolean longTime, int gravity) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        handler.post(() -> {
            Toast toast = Toast.makeText(AppContext.getContext(), msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        });
    }

    /** duration 0 is Toast.LENGTH_SHORT, 1 Toast.LENGTH_LONG. */
    public static void showWithGravity(int resId, int duration, int gravity) {
        showToast(AppContext.getContext().getString(resId), duration == Toast.LENGTH_LONG, gravity);
    }
    public static void showToast(int resId, int duration, int gravity) {
        showWithGravity(resId, duration, gravity);
    }

    /** A toast at the given gravity (Gravity.CENTER ...). */
    public static void showGravity(String msg, boolean longTime, int gravity) {
        showToast(msg, longTime, gravity);
    }

    public static void showText(String msg) {
        show(msg);
    }
}
