/*
 * Wraps the JzvdStd player as a chromeless inline video with its own layout and with the top and
 * bottom bars always hidden. A text view shows the current play position, sound can be muted, and
 * a listener is called on each screen tap. setVolume must be called before playback so that the
 * mute checks in onPrepared and onProgress see needVolume as false. The player is reset whenever
 * the view leaves the window.
 */
package com.eltalin.moduledynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.eltalin.moduledynamic.R;

public class DynamicVideoView extends JzvdStd {

    /**
     * True by default; setVolume clears it and nothing in this class sets it back.
     */
    private boolean needVolume = true;
    private TextView mDynamicTv;
    private OnScreenClickListener screenClickListener;

    public DynamicVideoView(Context context) {
        super(context);
    }

    public DynamicVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Despite the name, this turns sound off for this instance; call it before playback starts.
     */
    public void setVolume() {
        needVolume = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_video_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mDynamicTv = findViewById(R.id.tv_dynamic_time);
        // Hides the bars once after the base setup; setAllControlsVisiblity hides them again after
        // every visibility change the base applies.
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        // Runs after the base toggle, so the listener must be set through setOnScreenClickListener
        // before the first tap.
        screenClickListener.onScreenClick();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player as soon as the view is detached, so a re-attached view starts from a
        // reset state.
        reset();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // keep the player muted when volume is disabled
        if (!needVolume && state == 5) {
            if (mediaInterface != null)
                mediaInterface.setVolume(0, 0);
        }
        super.onProgress(progress, position, duration);
        // Zero positions are skipped, so the label keeps its last value instead of being
        // overwritten.
        if (position != 0) {
            mDynamicTv.setText(JZUtils.stringForTime(position));
        }
    }

    @Override
    public void onPrepared() {
        // Mutes as in onProgress, without the playing-state check, before the base handles preparation.
        if (!needVolume) {
            if (mediaInterface != null)
                mediaInterface.setVolume(0, 0);
        }
        super.onPrepared();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    public void setOnScreenClickListener(OnScreenClickListener screenClickListener) {
        this.screenClickListener = screenClickListener;
    }

    public interface OnScreenClickListener {
        void onScreenClick();
    }

    @Override
    public void setUp(String url, String title, int screen) {
        // play over https instead of http
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("http://", "https://");
        }

        super.setUp(url, title, screen);
    }
}
