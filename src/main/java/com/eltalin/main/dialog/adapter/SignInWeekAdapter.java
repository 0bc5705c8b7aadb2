/*
 * Renders one cell per SignInWeek entry: a day label, then either two text lines or a reward
 * image, with colors and backgrounds chosen by sign-in status. Every bind first resets the views
 * to the text layout, because holders are recycled, and then switches to the image layout when the
 * item calls for it.
 */
package com.eltalin.main.dialog.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.main.SignInWeek;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

import util.StringUtils;

public class SignInWeekAdapter extends BaseQuickAdapter<SignInWeek, BaseViewHolder> {

    public SignInWeekAdapter() {
        super(R.layout.item_signin_week);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SignInWeek item) {
        FrameLayout itemLayout = holder.getView(R.id.item_layout);
        TextView weekDayTv = holder.getView(R.id.week_day_tv);
        TextView valueTv = holder.getView(R.id.value_tv);
        TextView valueLabelTv = holder.getView(R.id.value_label_tv);
        ImageView chooseIv = holder.getView(R.id.choose_iv);
        ImageView valueIv = holder.getView(R.id.value_iv);
        // Reset on every bind; a recycled holder may still be in the image state left by a
        // previous item.
        valueTv.setVisibility(View.VISIBLE);
        valueIv.setVisibility(View.GONE);
        valueLabelTv.setVisibility(View.VISIBLE);
        // The day label is the sign_day_label format string filled with dateId.
        weekDayTv.setText(getContext().getString(R.string.sign_day_label, String.valueOf(item.getDateId())));
        valueTv.setText(item.getLine1());
        valueLabelTv.setText(item.getLine2());
        // Image mode is used when both text lines are empty or when rewardInfo is a URL. For
        // example, line1 "" and line2 "" show the image even if rewardInfo is not a URL, and a URL
        // in rewardInfo hides the text even when line1 is set.
        if ((TextUtils.isEmpty(item.getLine1()) && TextUtils.isEmpty(item.getLine2())) || StringUtils.isUrl(item.getRewardInfo())) {
            valueTv.setVisibility(View.GONE);
            valueIv.setVisibility(View.VISIBLE);
            valueLabelTv.setVisibility(View.GONE);
            ImageLoader.loadImage(getContext(), item.getRewardInfo(), valueIv);
        }
        // Statuses 0 and 2 share the top-day badge and plain background and differ only in text
        // color and the choose mark. Status 1 uses white text, the selected badge and the red
        // background. Any other value leaves the styling unchanged.
        switch (item.getSignInStatus()) {
            case 0:
                weekDayTv.setBackgroundResource(R.mipmap.icon_week_top_day_bg);
                weekDayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_press));
                valueTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_press));
                valueLabelTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_press));
                // Only status 0 shows choose_iv, so the other two cases must hide it for recycled
                // holders.
                chooseIv.setVisibility(View.VISIBLE);
                itemLayout.setBackgroundResource(R.drawable.round_week_bg);
                break;
            case 1:
                weekDayTv.setBackgroundResource(R.mipmap.icon_week_day_select_bg);
                weekDayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                valueTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                valueLabelTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                chooseIv.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(R.drawable.round_week_red_bg);
                break;
            case 2:
                weekDayTv.setBackgroundResource(R.mipmap.icon_week_top_day_bg);
                weekDayTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_normal));
                valueTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_normal));
                valueLabelTv.setTextColor(ContextCompat.getColor(getContext(), R.color.sign_normal));
                chooseIv.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(R.drawable.round_week_bg);
                break;
        }
    }

}
