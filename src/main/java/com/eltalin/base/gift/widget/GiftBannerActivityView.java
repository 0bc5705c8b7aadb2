/*
 * Shows a gift activity banner that stays as inflated until bindBanner gets a banner of type 3. It
 * then becomes visible, loads the background and fills remaining time, distance to the previous
 * rank and current rank from the banner's show data. A tap jumps to the target read from the
 * banner's jump parameters.
 */
package com.eltalin.base.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.gift.GiftBanner;
import com.eltalin.imageloader.ImageLoader;

import common.JumpHelper;

import util.TimeFormatter;

/**
 * 礼物活动运营位
 *
 */

public class GiftBannerActivityView extends RelativeLayout {

    private ImageView bgView;
    private TextView timeView;
    private TextView rankDistanceView;
    private TextView rankView;

    public GiftBannerActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBannerActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Reached through both constructors, so the child fields are set before any bind.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_gift_activity, this, true);
        bgView = findViewById(R.id.iv_banner_bg);
        timeView = findViewById(R.id.tv_banner_time);
        rankDistanceView = findViewById(R.id.tv_banner_rank_distance);
        rankView = findViewById(R.id.tv_banner_rank);
    }

    private boolean isActivityBanner(GiftBanner banner) {
        if (banner == null) return false;
        return banner.getType() == 3;
    }

    public void bindBanner(GiftBanner banner) {
        // A null banner or any type other than 3 returns without touching the views or visibility,
        // leaving hiding to the caller.
        if (!isActivityBanner(banner)) return;
        setVisibility(VISIBLE);
        ImageLoader.load(getContext(), banner.getImgUrl(), bgView);
        // Seconds are widened to long before multiplying, so 3600 seconds become 3,600,000 ms
        // without int overflow.
        timeView.setText("剩余" + TimeFormatter.formatDuration(banner.getShowData().getThereSeconds() * 1000L, 3, true));
        rankDistanceView.setText("距上一名：" + banner.getShowData().getDistancePrevious());
        rankView.setText("当前排名：" + banner.getShowData().getRanking());

        setOnClickListener(v -> onBannerClick(banner, v));
    }

    private static void onBannerClick(GiftBanner banner, View v) {
        // Parses jumpParams as a JSON object and passes on only its androidJump string.
        JSONObject jsonObject = JSON.parseObject(banner.getJumpParams());
        if (jsonObject == null) return;
        JumpHelper.jump(jsonObject.getString("androidJump"));
    }

}
