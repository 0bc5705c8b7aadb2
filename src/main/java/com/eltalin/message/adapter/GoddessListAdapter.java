/*
 * Binds profile entries into list rows showing avatar, nickname, gender and age, and a call price.
 * A voice tariff of zero or less switches the row to the free-call label and icon. Otherwise the
 * tariff is printed per minute next to the regular icon.
 */
package com.eltalin.message.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.NoticeGoddessBean;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * desc:女神列表
 */
public class GoddessListAdapter extends BaseQuickAdapter<NoticeGoddessBean, BaseViewHolder> implements LoadMoreModule {

    public GoddessListAdapter() {
        super(R.layout.item_goddess_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoticeGoddessBean item) {
        ImageLoader.load(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.roundImageView));
        helper.setText(R.id.tv_nickname,item.getNickName());

        GenderAgeView  genderAgeView=helper.getView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(),item.getAge());

        // Starts as false. If reading the tariff throws, the exception is printed and the row
        // takes the paid branch.
        boolean isFree = false;

        try {
            // Negative values count as free too, not only zero.
            if (item.getVoiceTariff() <= 0) {
                isFree = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A tariff of 0 shows 免费拨打 with the free icon; a tariff of 30 shows 30/分钟 with the regular
        // icon.
        if (isFree) {
            helper.setText(R.id.tv_price, "免费拨打");
            ImageLoader.loadResource(getContext(), R.mipmap.icon_index_video_meet_free, (ImageView) helper.getView(R.id.iv_call_video));
        } else {
            helper.setText(R.id.tv_price, item.getVoiceTariff() + "/分钟");
            ImageLoader.loadResource(getContext(), R.mipmap.icon_index_video_meet, (ImageView) helper.getView(R.id.iv_call_video));
        }
    }
}
