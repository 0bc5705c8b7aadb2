/*
 * Shows one video item passed in as a serialized argument. It plays the item's clip on a loop
 * through a proxied URL, with the cover image, nickname, gender and age, verified badge and
 * per-minute price. Tapping the call area starts a video call to the item's user through the
 * ARouter ICallService. Playback is started in onResume and reset in onPause, so only the fragment
 * in the foreground plays.
 */
package com.eltalin.moduledynamic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.entity.dynamic.DynamicVideoListItem;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.widget.CustomVideoListJZVD;

import video.VideoUrlProxy;

public class DynamicVideoListItemFragment extends BaseFragment {
    private CustomVideoListJZVD videoView;
    private TextView nicknameView;
    private GenderAgeView genderAgeView;
    private ImageView verifiedIcon;
    private TextView priceView;
    private DynamicVideoListItem item;

    public static DynamicVideoListItemFragment newInstance(DynamicVideoListItem item) {
        DynamicVideoListItemFragment fragment = new DynamicVideoListItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("video_item", item);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_video_list_item;
    }

    @Override
    public void installViews() {
        if (getArguments() != null) {
            item = (DynamicVideoListItem) getArguments().getSerializable("video_item");
        }
        // Without an item, no views are bound and videoView stays null. The lifecycle methods
        // below check for that.
        if (item == null) {
            return;
        }
        videoView = findViewById(R.id.video_view);
        // The cover is loaded from the same proxied URL that is used for playback.
        String videoUrl = VideoUrlProxy.getInstance().getProxyUrl(item.getUrl());
        JZDataSource jzDataSource = new JZDataSource(videoUrl);
        jzDataSource.looping = true;
        videoView.setUp(jzDataSource, 0);
        ImageLoader.loadImage(getContext(), videoUrl,videoView.posterImageView);
        nicknameView = findViewById(R.id.tv_nickname);
        nicknameView.setText(item.getNickname());
        genderAgeView = findViewById(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());
        verifiedIcon = findViewById(R.id.iv_verified);
        verifiedIcon.setVisibility(item.isReal() ? View.VISIBLE: View.GONE);
        priceView = findViewById(R.id.tv_price);
        // The per-minute price is shown as the raw value followed by the coin-per-minute label.
        priceView.setText(item.getVideoP() + "币/分钟");

        findViewById(R.id.ll_call_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().navigation(ICallService.class).callVideo(getActivity(), String.valueOf(item.getUid()), 0);
            }
        });
    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // This is a static Jzvd setting, so it affects every player. Each fragment switches it on
        // resume and switches it back here on pause.
        Jzvd.setVideoImageDisplayType(0);
        if (videoView != null) {
            videoView.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The display type is set before startVideo so that playback starts with it already in
        // effect.
        Jzvd.setVideoImageDisplayType(2);
        if (videoView != null) {
            videoView.startVideo();
        }
    }
}
