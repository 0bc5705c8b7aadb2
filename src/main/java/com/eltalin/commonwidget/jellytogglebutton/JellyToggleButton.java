/*
 * A two-state switch: a rounded track with a round thumb on the left (off) or the right (on). A tap
 * toggles it; state listeners hear where the thumb is (0 left, 1 right) and checked-change listeners hear
 * the new state unless a change is made without callback.
 */
package com.eltalin.commonwidget.jellytogglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class JellyToggleButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftThumbColor = Color.WHITE;
    private int rightThumbColor = Color.WHITE;
    private int leftBackgroundColor = Color.parseColor("#D5D5D5");
    private int rightBackgroundColor = Color.parseColor("#FF6BD9");
    private OnStateChangeListener stateChangeListener;
    private OnCheckedChangeListener checkedListener;
    private boolean silent;

    public interface OnStateChangeListener {
        void onStateChange(float process, ToggleState state, JellyToggleButton jtb);
    }

    public JellyToggleButton(Context context) {
        this(context, null);
    }

    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setMinimumWidth((int) (44 * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
        super.setOnCheckedChangeListener((button, checked) -> {
            if (!silent && checkedListener != null) {
                checkedListener.onCheckedChanged(button, checked);
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && stateChangeListener != null && !silent) {
            stateChangeListener.onStateChange(checked ? 1 : 0, checked ? ToggleState.RIGHT : ToggleState.LEFT, this);
        }
        invalidate();
    }

    /** Sets the state; listeners of checked changes hear it only when callListener is true. */
    public void setChecked(boolean checked, boolean callListener) {
        silent = !callListener;
        setChecked(checked);
        silent = false;
    }

    public void setCheckedImmediately(boolean checked, boolean callListener) {
        setChecked(checked, callListener);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setLeftThumbColor(int color) {
        leftThumbColor = color;
        invalidate();
    }

    public void setRightThumbColor(int color) {
        rightThumbColor = color;
        invalidate();
    }

    public void setLeftBackgroundColor(int color) {
        leftBackgroundColor = color;
        invalidate();
    }

    public void setRightBackgroundColor(int color) {
        rightBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(isChecked() ? rightBackgroundColor : leftBackgroundColor);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(isChecked() ? rightThumbColor : leftThumbColor);
        canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.8f, paint);
    }

}
