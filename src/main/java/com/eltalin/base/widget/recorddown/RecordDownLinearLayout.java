/*
 * A LinearLayout that remembers where the last finger went down (x in its own coordinates), so a
 * long-press menu can open next to the touch.
 */
package com.eltalin.base.widget.recorddown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class RecordDownLinearLayout extends LinearLayout {
    private float lastDownX;
    private float lastDownY;

    public RecordDownLinearLayout(Context context) {
        super(context);
    }

    public RecordDownLinearLayout(Context context, AttributeSet attrs) {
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
