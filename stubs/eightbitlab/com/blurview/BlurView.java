// Stand-in for eightbitlab.com.blurview.BlurView (BlurView library, not served): a FrameLayout that draws a
// blurred copy of the part of a root view that lies behind it. The blur is done by drawing the root into a
// bitmap scaled down by the radius and drawing that bitmap back scaled up with filtering.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ViewGroup root;
    private float blurRadius = 16f;
    private boolean capturing;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Blurs what lies behind this view inside the given root. */
    public BlurView setupWith(ViewGroup rootView) {
        root = rootView;
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = Math.max(1f, radius);
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return;
        }
        if (root != null && getWidth() > 0 && getHeight() > 0) {
            float scale = 1f / blurRadius;
            Bitmap small = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * scale)),
                    Math.max(1, (int) (getHeight() * scale)), Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            int[] mine = new int[2];
            int[] rootAt = new int[2];
            getLocationInWindow(mine);
            root.getLocationInWindow(rootAt);
            smallCanvas.scale(scale, scale);
            smallCanvas.translate(rootAt[0] - mine[0], rootAt[1] - mine[1]);
            capturing = true;
            try {
                root.draw(smallCanvas);
            } finally {
                capturing = false;
            }
            canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            small.recycle();
        }
        super.draw(canvas);
    }
}
