/*
 * Binds one row per user in a dynamic's liked list. Each row shows the avatar, the nickname styled
 * by NicknameStyler from the user's vip data, gender and age, level, vip and noble badges, a bio
 * line and the last-online text. convert reads every field straight from the AddLikedPeopleEntity
 * item.
 */
package com.eltalin.moduledynamic.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.AddLikedPeopleEntity;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.LevelView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;

import util.NicknameStyler;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class DynamicLikedListAdapter extends BaseQuickAdapter<AddLikedPeopleEntity, BaseViewHolder> implements LoadMoreModule {
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean editable;

    public DynamicLikedListAdapter() {
        super(R.layout.item_dynamic_liked);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddLikedPeopleEntity item) {

        ImageLoader.loadAvatar(getContext(), (item.getAvatar()),
                (ImageView) helper.getView(R.id.avater_riv));

        TextView nicknameTv = helper.getView(R.id.nickname_tv);
        nicknameTv.setText(item.getNickName());
        NicknameStyler.applyVipStyle(nicknameTv,item.getVip());
        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
        LevelView levelView = helper.getView(R.id.level_view);

        genderAgeView.setGenderAge(item.getSex(), item.getAge());
        levelView.setLevel(item.getLevel());
        ((VipView)  helper.getView(R.id.vip_view)).setVipInfo(item.getVip());
        ((NobleView)helper.getView(R.id.noble_view)).setUrl(item.getNoble());

        // An empty or null bio is replaced by a fixed placeholder sentence, so the line is never
        // blank.
        if (!TextUtils.isEmpty(item.getBio())) {
            helper.setText(R.id.content_tv,item.getBio());
        }else {
            helper.setText(R.id.content_tv,"他很懒，没有发表心情喔");
        }
        String lastOnlineDate = item.getLastOnlineDate();
        // The last-online value is shown exactly as the entity provides it, with no formatting
        // here.
        helper.setText(R.id.time_tv, lastOnlineDate);

    }
}
