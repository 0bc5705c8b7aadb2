/*
 * The recording's progress bar: the recorded share of the longest clip, with a mark at the shortest one.
 */
package com.eltalin.base.videorecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RecordProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The recorded share, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#FF4D7E"));
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        paint.setColor(Color.WHITE);
        float min = getWidth() * RecordActivity.MIN_DURATION / (float) RecordActivity.MAX_DURATION;
        canvas.drawRect(min, 0, min + 4, getHeight(), paint);
    }
}
