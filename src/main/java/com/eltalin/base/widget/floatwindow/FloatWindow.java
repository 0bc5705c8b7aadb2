/*
 * A view shown over other apps (the incoming-call card): the layout is inflated at create, show
 * adds it to the window manager as an overlay at the top of the screen, dismiss removes it.
 */
package com.eltalin.base.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {
    private final WindowManager windowManager;
    private final View rootView;
    private boolean shown;
    private int x = -1;
    private int y;

    private FloatWindow(Context context, int layoutId) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static FloatWindow create(Context context, int layoutId) {
        return new FloatWindow(context, layoutId);
    }

    public View getRootView() {
        return rootView;
    }

    /** Shows the window at x, y from the top left at its own size, instead of across the top. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setOnClickListener(DraggableFloatView.OnFloatClickListener listener) {
        rootView.setOnClickListener(listener::onClick);
    }

    public void show() {
        if (shown) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        if (x >= 0) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
        }
        windowManager.addView(rootView, params);
        shown = true;
    }

    public void dismiss() {
        if (shown) {
            windowManager.removeView(rootView);
            shown = false;
        }
    }
}
