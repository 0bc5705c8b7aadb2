/*
 * A video window of the call screen that the user can drag: a tap reports onClick, a drop past
 * the left or right edge docks it there (hidden, onHide tells which side) until restore brings it
 * back. setDrag(false) pins the window (the full-screen one).
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DragScaleView extends FrameLayout {

    public interface DragListener {
        void onClick();

        void onHide(boolean isLeft);
    }

    private DragListener listener;
    private boolean drag = true;
    private float downX, downY, startTx, startTy;
    private boolean moved;

    public DragScaleView(Context context) {
        super(context);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public ViewGroup.MarginLayoutParams getMarginLayoutParams() {
        return (ViewGroup.MarginLayoutParams) getLayoutParams();
    }

    /** Brings a docked window back where it was dragged from. */
    public void restore() {
        setTranslationX(0);
        setTranslationY(0);
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (drag && moved) {
                    setTranslationX(startTx + dx);
                    setTranslationY(startTy + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (listener != null) {
                        listener.onClick();
                    }
                } else if (drag && getParent() instanceof View) {
                    int parentWidth = ((View) getParent()).getWidth();
                    float left = getLeft() + getTranslationX();
                    boolean pastLeft = left < 0, pastRight = left + getWidth() > parentWidth;
                    if (pastLeft || pastRight) {
                        setVisibility(View.INVISIBLE);
                        if (listener != null) {
                            listener.onHide(pastLeft);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
