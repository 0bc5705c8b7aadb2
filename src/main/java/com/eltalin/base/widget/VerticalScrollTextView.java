/*
 * A line of text that scrolls up through a list of texts: each stays for the still time, then the
 * next one slides in over the animation time, round and round. getStatus is 1 while it is stopped
 * and 2 while it scrolls.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerticalScrollTextView extends TextSwitcher {
    public static final int STATUS_STOPPED = 1;
    public static final int STATUS_SCROLLING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CharSequence> texts = new ArrayList<>();
    private long stillTime = 2000;
    private int index;
    private int status = STATUS_STOPPED;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) {
                return;
            }
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> new TextView(context));
    }

    public void setTextList(CharSequence[] list) {
        setTextList(Arrays.asList(list));
    }

    public void setTextList(List<? extends CharSequence> list) {
        texts.clear();
        texts.addAll(list);
        index = 0;
        if (!texts.isEmpty()) {
            setCurrentText(texts.get(0));
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(time);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(time);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        stopAutoScroll();
        status = STATUS_SCROLLING;
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
        status = STATUS_STOPPED;
    }

    public void startScroll() {
        startAutoScroll();
    }

    public void stopScroll() {
        stopAutoScroll();
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
