// Stand-in for com.opensource.svgaplayer.SVGAImageView (SVGAPlayer, not served): an ImageView that "plays" a
// movie without drawing frames. Starting marks it animating; with a finite loop count it steps to the end on
// the next main-thread turn, reporting onStep, onRepeat between loops and onFinished, then clears the
// drawable if asked to.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    private static final int FRAMES = 1;
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;
    private int frame;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable playToEnd = this::playToEnd;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Number of plays; 0 plays until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        main.removeCallbacks(playToEnd);
        animating = true;
        frame = 0;
        if (loops > 0) {
            main.post(playToEnd);
        }
    }

    /** Shows the given frame, and plays on from there when andPlay is true. */
    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = Math.min(Math.max(frame, 0), FRAMES - 1);
        if (callback != null && getDrawable() instanceof SVGADrawable) {
            callback.onStep(this.frame, (this.frame + 1) / (double) FRAMES);
        }
        if (andPlay) {
            startAnimation();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        main.removeCallbacks(playToEnd);
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    public void clear() {
        stopAnimation(true);
    }

    private void playToEnd() {
        for (int i = 0; i < loops && animating; i++) {
            if (i > 0 && callback != null) {
                callback.onRepeat();
            }
            if (callback != null) {
                callback.onStep(FRAMES - 1, 1.0);
            }
        }
        if (!animating) {
            return;
        }
        stopAnimation(clearsAfterStop);
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
