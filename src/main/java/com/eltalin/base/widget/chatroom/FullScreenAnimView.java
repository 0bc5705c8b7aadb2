/*
 * A room's full-screen gift effect: one effect at a time, a GIF or an SVGA (with its special text);
 * an alpha video has no player on this host and ends at once. When an effect ends the view empties
 * and posts GiftFullScreenAnimRunEvent(true), so the room plays the next queued one.
 */
package com.eltalin.base.widget.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.imageloader.ImageLoader;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import svga.SvgaLoader;

public class FullScreenAnimView extends FrameLayout {
    /** How long a GIF effect shows. */
    private static final long GIF_MILLIS = 3000L;
    private boolean playing;
    private final Runnable finish = this::finish;

    public FullScreenAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play(String giftName, String speContent, String gifPath, String svgaImage, String soundFile,
                     String svgaConfig, String alphaVideoUrl) {
        removeAllViews();
        setVisibility(VISIBLE);
        playing = true;
        if (!TextUtils.isEmpty(gifPath)) {
            ImageView gif = new ImageView(getContext());
            addView(gif, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageLoader.loadGif(getContext(), gifPath, gif);
            postDelayed(finish, GIF_MILLIS);
        } else if (!TextUtils.isEmpty(svgaImage)) {
            SVGAImageView svga = new SVGAImageView(getContext());
            svga.setLoops(1);
            svga.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                    finish();
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                }
            });
            addView(svga, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            SvgaLoader.load(svga, svgaImage);
        } else {
            post(finish);
        }
    }

    public void stop() {
        removeCallbacks(finish);
        playing = false;
        removeAllViews();
    }

    private void finish() {
        if (!playing) {
            return;
        }
        playing = false;
        removeAllViews();
        setVisibility(GONE);
        RxBus.getDefault().post(new GiftFullScreenAnimRunEvent(true));
    }
}
