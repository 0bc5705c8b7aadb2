/*
 * The "compare" button of the beauty panel: it reports when a finger goes down on it and when it
 * leaves, so the preview shows the unbeautified picture while the button is held.
 */
package com.eltalin.beauty.faceunity.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchStateImageView extends AppCompatImageView {

    public interface OnTouchStateListener {
        void onTouchStateChanged(TouchStateImageView view, boolean pressed);
    }

    private OnTouchStateListener listener;

    public TouchStateImageView(Context context) {
        super(context);
    }

    public TouchStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateListener(OnTouchStateListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (listener != null && action == MotionEvent.ACTION_DOWN) {
            listener.onTouchStateChanged(this, true);
        } else if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            listener.onTouchStateChanged(this, false);
        }
        super.onTouchEvent(event);
        return true;
    }
}
