/*
 * Binds recommended users to rows showing avatar, name, an optional latest-time text and a
 * verified mark. A looping breathing animation plays behind each avatar. Every value comes from
 * the entity's basic info.
 */
package com.eltalin.find.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.SayuListEntity;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;

public class TimeRecommendAdapter extends BaseQuickAdapter<SayuListEntity, BaseViewHolder> {

    public TimeRecommendAdapter() {
        super(R.layout.item_time_recommend);
    }

    @Override
    protected void convert(BaseViewHolder holder, SayuListEntity bean) {
        // 基本信息
        PersonalDetailBasic basic = bean.getBasic();
        // 头像
        ImageView avaterIv = holder.getView(R.id.avater_iv);
        ImageLoader.loadAvatar(getContext(), basic.getPortraitUrl(), avaterIv);
        // 昵称
        TextView nickNameTV = holder.getView(R.id.nick_name_tv);
        nickNameTV.setText(basic.getUserName());

        // 时间
        TextView mTimeTv = holder.getView(R.id.time_tv);
        // An empty or null time description hides the view rather than showing it blank.
        if (!TextUtils.isEmpty(basic.getLatestTimeDesc())) {
            mTimeTv.setText(basic.getLatestTimeDesc());
            mTimeTv.setVisibility(View.VISIBLE);
        } else {
            mTimeTv.setVisibility(View.GONE);
        }

        // 认证
        ImageView mVipLogoIV = holder.getView(R.id.img_auth);
        mVipLogoIV.setVisibility(basic.isVerified() ? View.VISIBLE : View.GONE);

        // 圆背景
        View mCircularBarView = holder.getView(R.id.iv_avatar_bg);
        // Stops any animation left on a recycled view by its previous item before the new one
        // starts.
        mCircularBarView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_breathe);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        // Duration grows with position so rows pulse out of step: position 0 runs 500 ms per pass
        // and position 2 runs 1100 ms. REVERSE with INFINITE makes the animation play forward and
        // back endlessly.
        animation.setDuration(500 + 300 * (holder.getAdapterPosition()));
        mCircularBarView.startAnimation(animation);
    }
}
