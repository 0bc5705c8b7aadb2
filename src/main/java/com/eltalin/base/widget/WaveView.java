/*
 * Circles that grow from an initial radius to maxRadiusRate of the view's half width and fade out,
 * a new one every speed ms, each taking duration ms (the "auto answer" pulse of the message tab).
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circles = new ArrayList<>();
    private long duration = 2000;
    private int speed = 500;
    private float initialRadius;
    private float maxRadiusRate = 0.85f;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreate;
    private float initialAlpha = 1f;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long now = System.currentTimeMillis();
                if (now - lastCreate >= speed) {
                    circles.add(now);
                    lastCreate = now;
                }
                invalidate();
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadiusRate(float rate) {
        maxRadiusRate = rate;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            creator.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(creator);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) * maxRadiusRate / 2f;
        int alpha = paint.getAlpha();
        Iterator<Long> it = circles.iterator();
        long now = System.currentTimeMillis();
        while (it.hasNext()) {
            float percent = (now - it.next()) / (float) duration;
            if (percent >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(percent);
            paint.setAlpha((int) (255 * (1f - value)));
            paint.setAlpha((int) (255 * initialAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * value, paint);
        }
        paint.setAlpha(alpha);
        if (!circles.isEmpty()) postInvalidateDelayed(16);
    }

    // the home tab's radar pulse.
    public void setInitialAlpha(float alpha) {
        initialAlpha = alpha;
    }

    public void startWave() {
        start();
    }

    public void stopWave() {
        stop();
    }
}
