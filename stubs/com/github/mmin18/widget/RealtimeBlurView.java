// Stand-in for com.github.mmin18.widget.RealtimeBlurView (RealtimeBlurView library, not served): a View that
// draws a blurred copy of the window content behind it, blurred by drawing it into a bitmap scaled down and
// drawing that back scaled up with filtering.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    private static final float SCALE = 1f / 10f;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean capturing;

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View root = getRootView();
        if (capturing || root == this || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * SCALE)),
                Math.max(1, (int) (getHeight() * SCALE)), Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        int[] mine = new int[2];
        getLocationInWindow(mine);
        smallCanvas.scale(SCALE, SCALE);
        smallCanvas.translate(-mine[0], -mine[1]);
        capturing = true;
        try {
            root.draw(smallCanvas);
        } finally {
            capturing = false;
        }
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        small.recycle();
    }
}
