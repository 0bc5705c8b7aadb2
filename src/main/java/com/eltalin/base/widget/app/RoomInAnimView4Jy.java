/*
 * Shows a GIF icon and a status text. startAnimation resumes the GIF if one is already loaded, or
 * loads R.mipmap.gif_room_ing into the icon if not. stopAnimation halts a running GIF, and
 * onDetachedFromWindow calls it so the animation does not keep running once the view is detached.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.eltalin.base.R;
import com.eltalin.imageloader.ImageLoader;

public class RoomInAnimView4Jy extends LinearLayout {
    private final Context context;
    private ImageView roomIngIcon;

    private TextView statusText;

    public RoomInAnimView4Jy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init(context, attrs);
        this.initViews();
    }

    public void init(Context context, AttributeSet attributeSet) {
    }

    public void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.layout_roomin_anim_view_4jy, this, true);
        this.roomIngIcon = (ImageView) this.findViewById(R.id.room_ing_iv);
        this.statusText = (TextView) this.findViewById(R.id.tv_status);
    }

    /**
     * start is called only on a GIF that is not running. Any non-GIF drawable, including none at
     * all, triggers a fresh load of the resource instead.
     */
    public void startAnimation() {
        if (this.roomIngIcon != null) {
            if (this.roomIngIcon.getDrawable() instanceof GifDrawable) {
                GifDrawable drawable = (GifDrawable) this.roomIngIcon.getDrawable();
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            } else {
                ImageLoader.loadResource(this.getContext(), R.mipmap.gif_room_ing, this.roomIngIcon);
            }
        }
    }

    /**
     * A drawable that is not a GifDrawable, or a GIF already stopped, is left untouched.
     */
    public void stopAnimation() {
        if (this.roomIngIcon != null &&
                (this.roomIngIcon.getDrawable() instanceof GifDrawable)) {
            GifDrawable drawable = (GifDrawable) this.roomIngIcon.getDrawable();
            if (drawable.isRunning()) {
                drawable.stop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAnimation();
    }

    /**
     * Sets the text as given, without changing visibility or formatting.
     */
    public void setStatus(String s) {
        this.statusText.setText(s);
    }
}
