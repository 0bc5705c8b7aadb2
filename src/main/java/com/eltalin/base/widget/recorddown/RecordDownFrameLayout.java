/*
 * A FrameLayout that remembers where the last touch went down (its x and y in this layout), for
 * menus placed at the finger.
 */
package com.eltalin.base.widget.recorddown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class RecordDownFrameLayout extends FrameLayout {
    private float lastDownX;
    private float lastDownY;

    public RecordDownFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownX = ev.getX();
            lastDownY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getLastDownX() {
        return lastDownX;
    }

    public float getLastDownY() {
        return lastDownY;
    }
}
