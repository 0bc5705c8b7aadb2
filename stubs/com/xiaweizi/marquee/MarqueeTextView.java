// Stand-in for com.xiaweizi.marquee.MarqueeTextView (marquee library, not served): a one-line TextView that
// scrolls its text from right to left. Members carry the names the callers use: h() starts, i() stops and
// resets, f() pauses, g() resumes; setRndDuration sets the time of one pass.
package com.xiaweizi.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    private int rndDuration = 10000;
    private int pausedX;
    private boolean paused = true;
    private Scroller scroller;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(null);
    }

    public void setRndDuration(int duration) {
        rndDuration = duration;
    }

    /** Starts a pass from the right edge. */
    public void h() {
        pausedX = -getWidth();
        paused = true;
        g();
    }

    /** Stops and shows the text from its start. */
    public void i() {
        if (scroller != null) {
            scroller.abortAnimation();
        }
        paused = true;
        pausedX = 0;
        scrollTo(0, 0);
    }

    /** Pauses where the text stands. */
    public void f() {
        if (paused || scroller == null) {
            return;
        }
        paused = true;
        pausedX = scroller.getCurrX();
        scroller.abortAnimation();
    }

    /** Resumes from where f() paused. */
    public void g() {
        if (!paused) {
            return;
        }
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        int textWidth = (int) getPaint().measureText(getText().toString());
        int distance = textWidth - pausedX;
        int duration = textWidth + getWidth() <= 0 ? rndDuration
                : (int) ((long) rndDuration * distance / (textWidth + getWidth()));
        setHorizontallyScrolling(true);
        scroller.startScroll(pausedX, 0, distance, 0, Math.max(duration, 0));
        invalidate();
        paused = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && !paused && scroller.isFinished() && getText().length() > 0) {
            h();
        }
    }
}
