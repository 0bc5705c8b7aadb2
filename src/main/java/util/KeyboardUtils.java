/*
 * Watches an activity's window for the soft keyboard: the height is the part of the screen that
 * the visible window area no longer covers, reported on a layout pass when it is positive and new
 * (a listener that resizes the window's views would otherwise be called again by its own layout).
 */
package util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

public class KeyboardUtils {
    private static final WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> observers = new WeakHashMap<>();

    public interface OnKeyboardHeightListener {
        void onHeight(int keyboardHeight);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener observeKeyboardHeight(Activity activity, OnKeyboardHeightListener listener) {
        View decor = activity.getWindow().getDecorView();
        int[] last = {0};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect rect = new Rect();
            decor.getWindowVisibleDisplayFrame(rect);
            int height = decor.getRootView().getHeight() - rect.bottom;
            if (height > decor.getRootView().getHeight() / 4 && height != last[0]) {
                listener.onHeight(height);
            }
            last[0] = height;
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        observers.put(activity, layoutListener);
        return layoutListener;
    }

    public interface KeyboardListener {
        /** state 1: the keyboard came up, 0: it went down. */
        void onKeyboardChanged(int state);
    }

    /** Tells the listener each time the soft keyboard comes up or goes down over the activity. */
    public static ViewTreeObserver.OnGlobalLayoutListener observeKeyboard(Activity activity, KeyboardListener listener) {
        View decor = activity.getWindow().getDecorView();
        int[] state = {0};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int now = isSoftInputVisible(activity) ? 1 : 0;
            if (now != state[0]) {
                state[0] = now;
                listener.onKeyboardChanged(now);
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        observers.put(activity, layoutListener);
        return layoutListener;
    }

    public static void removeKeyboardObserver(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = observers.remove(activity);
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /** Removes a listener that observeKeyboardHeight returned (a fragment's, while its activity stays). */
    public static void removeKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if (activity != null && layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            observers.remove(activity, layoutListener);
        }
    }

    // the code and password fields open and close the keyboard themselves.
    public static void showKeyboard(View view) {
        showSoftInput(view, 0);
    }

    public static void showSoftInput(View view, int flags) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, flags);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void showSoftInput(android.widget.EditText editText) {
        showSoftInput(editText, 0);
    }

    public static void showSoftInput(android.widget.EditText editText, int flags) {
        editText.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                editText.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, flags);
    }

    public static void hideSoftInput(android.widget.EditText editText) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                editText.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Keeps the largest keyboard height seen on this activity as "keyboard_height". */
    public static void registerKeyboardHelper(Activity activity) {
        observeKeyboardHeight(activity, height -> {
            if (height > PreferenceStore.getInstance().getInt("keyboard_height", 0)) {
                PreferenceStore.getInstance().putInt("keyboard_height", height);
            }
        });
    }

    // the chat input takes the focus back after a panel closes
    public static void requestFocus(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public static boolean isSoftInputVisible(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    /** Lets go of the activity's views the input method still holds (its served and next-served views). */
    public static void fixSoftInputLeaks(Activity activity) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
