/*
 * Shows a week-star naming banner for banner types 0, 1 and 2. bindBanner loads the background, a
 * rounded avatar and a label image, and sets the nickname, remaining time and content text with
 * its highlighted part coloured. It sends avatar taps to the user's profile and taps on the whole
 * view to the jump target. The content MarqueeTextView gets i() before new text, is checked a
 * second later and gets h() only if the text is wider than the view. It gets i() again whenever
 * the view is detached or made GONE or INVISIBLE.
 */
package com.eltalin.base.gift.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.xiaweizi.marquee.MarqueeTextView;

import common.JumpHelper;

import util.TimeFormatter;
import util.ScreenUtils;

import navigation.UserProfileNavigator;

public class GiftBannerWeekStarNamingView extends RelativeLayout {
    private ImageView bgView;
    private ImageView avatarView;
    private ImageView labelView;
    private TextView nicknameView;
    private MarqueeTextView contentView;
    private TextView timeView;
    private Runnable marqueeCheck;

    public GiftBannerWeekStarNamingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBannerWeekStarNamingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_gift_week_star_naming, this, true);
        bgView = findViewById(R.id.iv_banner_bg);
        avatarView = findViewById(R.id.iv_banner_avatar);
        labelView = findViewById(R.id.iv_banner_label);
        nicknameView = findViewById(R.id.tv_banner_nickname);
        contentView = findViewById(R.id.tv_banner_content);
        timeView = findViewById(R.id.tv_banner_time);
    }

    private boolean isWeekStarBanner(GiftBanner banner) {
        if (banner == null) return false;
        return banner.getType() == 0 || banner.getType() == 1 || banner.getType() == 2;
    }

    public void bindBanner(GiftBanner banner) {
        // A null or unmatched banner returns early and leaves the view and its visibility
        // unchanged.
        if (!isWeekStarBanner(banner)) return;
        setVisibility(VISIBLE);
        ImageLoader.load(getContext(), banner.getImgUrl(), bgView);
        ImageLoader.loadRoundedImage(getContext(), banner.getShowData().getUserData().getAvatar(), avatarView, ScreenUtils.dipToPx(36.0F));
        avatarView.setOnClickListener(v -> onAvatarClick(banner, v));
        ImageLoader.load(getContext(), banner.getShowData().getUserData().getAngleMarkImg(), labelView);
        nicknameView.setText(banner.getShowData().getUserData().getNickname());
        SpannableString ss = new SpannableString(banner.getShowData().getContent());
        if (!TextUtils.isEmpty(banner.getShowData().getHighlightContent())) {
            // Only the first occurrence is coloured: for content "win hello" and highlight
            // "hello", s is 4 and the span covers 4 to 9. A highlight that is not found gives -1
            // and no span.
            int s = banner.getShowData().getContent().indexOf(banner.getShowData().getHighlightContent());
            if (s >= 0) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEC98")), s, s + banner.getShowData().getHighlightContent().length(), 18);
            }
        }
        // i() runs before the new text is set, the same call used on detach and hide.
        contentView.i();
        // The overflow check is posted one second later so it runs after layout rather than during
        // this bind, when the measured width may still be 0. The runnable keeps this bind's text.
        contentView.setText(ss);
        //post 1秒后检测文字的长度
        contentView.removeCallbacks(marqueeCheck);
        marqueeCheck = () -> startMarqueeIfOverflow(ss);
        contentView.postDelayed(marqueeCheck, 1000);
        timeView.setText("剩余" + TimeFormatter.formatDuration(banner.getShowData().getThereSeconds() * 1000L, 3, true));

        setOnClickListener(v -> onBannerClick(banner, v));
    }

    private void startMarqueeIfOverflow(SpannableString ss) {
        // Measures the whole spanned text with the view's own paint; only text wider than the
        // measured width gets a 10,000 duration and h().
        if (!contentView.isShown()) return;
        float width = contentView.getPaint().measureText(ss, 0, ss.length());
        if (width > contentView.getMeasuredWidth()) {
            contentView.setRndDuration(10 * 1000);
            contentView.h();
        }
    }

    private static void onAvatarClick(GiftBanner banner, View v) {
        // The numeric uid is turned into a string for the profile navigator.
        UserProfileNavigator.openUserProfile(String.valueOf(banner.getShowData().getUserData().getUid()));
    }

    private static void onBannerClick(GiftBanner banner, View v) {
        JSONObject jsonObject = JSON.parseObject(banner.getJumpParams());
        if (jsonObject == null) return;
        JumpHelper.jump(jsonObject.getString("androidJump"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check keeps i() from failing whenever contentView has not been assigned.
        if (contentView != null) {
            contentView.i();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // super runs first. Only GONE and INVISIBLE trigger i(); VISIBLE does not call h(), so h()
        // is reached only through a later bindBanner's delayed check.
        if (visibility == GONE || visibility == INVISIBLE) {
            if (contentView != null) {
                contentView.i();
            }
        }
    }
}
