/*
 * A room's entry effect of a user's mount: the mount's SVGA played once over the room; when it
 * ends the view empties and tells its listener, so the next queued mount plays.
 */
package com.eltalin.base.widget.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import svga.SvgaLoader;

public class EnterRoomFullScreenAnimView extends FrameLayout {
    public interface AnimEndListener {
        void onAnimEnd();
    }

    private AnimEndListener animEndListener;
    private boolean playing;

    public EnterRoomFullScreenAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the mount at url (its SVGA config is the text drawn into it, not read here). */
    public void play(String url, String svgaConfig) {
        removeAllViews();
        playing = true;
        SVGAImageView svga = new SVGAImageView(getContext());
        svga.setLoops(1);
        SVGACallback ended = new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                if (indexOfChild(svga) < 0) {
                    return; // a mount stopped or replaced before it ended: nothing waits for it
                }
                playing = false;
                removeAllViews();
                if (animEndListener != null) {
                    animEndListener.onAnimEnd();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        };
        svga.setCallback(ended);
        addView(svga, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // a mount that does not load (no address, a failed download) ends as a played one does
        SvgaLoader.load(svga, url, loaded -> {
            if (!loaded) {
                ended.onFinished();
            }
        });
    }

    /** Ends the mount playing (its view goes) without telling the listener. */
    public void stop() {
        playing = false;
        removeAllViews();
    }
}
