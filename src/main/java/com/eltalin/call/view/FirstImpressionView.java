/*
 * The "first impression" card of a video call: a countdown (onTimeEnd when it runs out) and, when
 * shown with the change option, a button asking for another match (onChange).
 */
package com.eltalin.call.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FirstImpressionView extends FrameLayout {

    public interface OnActionListener {
        void onTimeEnd();

        void onChange();
    }

    /** How long the card stays, in milliseconds. */
    private static final long SHOW_MILLIS = 10_000;
    private OnActionListener listener;
    private boolean showChange;
    private CountDownTimer timer;

    public FirstImpressionView(Context context) {
        super(context);
    }

    public FirstImpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setShowChange(boolean showChange) {
        this.showChange = showChange;
    }

    /** The change button's tap (only while it is offered). */
    public void change() {
        if (showChange && listener != null) {
            listener.onChange();
        }
    }

    public void startTimer() {
        stopTimer();
        setVisibility(View.VISIBLE);
        timer = new CountDownTimer(SHOW_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTimeEnd();
                }
            }
        }.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
