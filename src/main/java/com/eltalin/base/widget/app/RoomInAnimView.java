/*
 * Holds an image view whose GIF animation is stopped when the view leaves the window.
 * stopAnimation acts only when animView is set and holds a running GifDrawable, so calling it
 * again, or with no image, has no effect.
 */
package com.eltalin.base.widget.app;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class RoomInAnimView extends LinearLayout {
    private ImageView animView;

    public void stopAnimation() {
        if (animView != null) {
            if (animView.getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) animView.getDrawable();
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                }
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAnimation();
    }

    protected RoomInAnimView() {
        super(null);
    }
}
