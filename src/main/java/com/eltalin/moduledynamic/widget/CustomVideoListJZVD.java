/*
 * A video player for list items, built on JzvdStd. It hides the top bar and swaps the parent's
 * start control for its own iv_video_start icon, which shows only when playback is paused, has
 * failed or has finished. It rewrites http links to https before handing them to the parent's
 * setUp. A tap on the player plays or pauses through mediaInterface. onClick reacts only to the
 * retry button.
 */
package com.eltalin.moduledynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.eltalin.moduledynamic.R;

public class CustomVideoListJZVD extends JzvdStd {

    private ImageView ivVideoStart;

    public CustomVideoListJZVD(Context context) {
        super(context);
    }

    public CustomVideoListJZVD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLayoutId() {
        return R.layout.layout_dynamic_video_list_item_view;
    }

    public void init(Context context) {
        super.init(context);
        topContainer.setVisibility(View.GONE);
        // updateStartImage and onClickUiToggle use this view without a null check, so it must be
        // looked up as soon as the parent has built the layout.
        ivVideoStart = findViewById(R.id.iv_video_start);
    }

    public void setUp(String url, String title, int screen) {
        if (!TextUtils.isEmpty(url)) {
            url=url.replace("http://", "https://");
        }
        setUp(new JZDataSource(url, title), screen);
    }

    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // Only the normal screen mode hides the fullscreen button. Other modes keep whatever the
        // parent set.
        if (screen == JzvdStd.SCREEN_NORMAL) {
            fullscreenButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // The parent sets the top container's visibility on every state change, so it is hidden
        // again here afterwards.
        topContainer.setVisibility(View.GONE);
    }

    public void changeStartButtonSize(int size) {
    }

    @Override
    public void onClick(View v) {
        // Every view other than retry_btn is ignored, so the parent's click handling for start and
        // fullscreen never runs.
        int i = v.getId();
        if (i == R.id.retry_btn) {
            clickRetryBtn();
        }
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // Pause, error and auto-complete show the custom start icon. Every other state hides it.
        if (state == STATE_PAUSE) {
            ivVideoStart.setVisibility(View.VISIBLE);
        } else if (state == STATE_ERROR) {
            ivVideoStart.setVisibility(View.VISIBLE);
        } else if (state == STATE_AUTO_COMPLETE) {
            ivVideoStart.setVisibility(View.VISIBLE);
        } else {
            ivVideoStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickUiToggle() {
        // A tap while playing pauses and shows the icon, and a tap while paused resumes and hides
        // it. Any other state ignores the tap, and the parent's control toggle is never called.
        if (state == STATE_PLAYING){
            ivVideoStart.setVisibility(View.VISIBLE);
            mediaInterface.pause();
            onStatePause();
        }else if (state == STATE_PAUSE){
            ivVideoStart.setVisibility(View.GONE);
            mediaInterface.start();
            onStatePlaying();
        }
    }
}
