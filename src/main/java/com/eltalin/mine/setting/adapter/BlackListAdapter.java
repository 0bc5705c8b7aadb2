/*
 * Binds each blocked-user entry to one list row: name, bio, a combined gender and age badge, and
 * an avatar image, each taken straight from the entry.
 */
package com.eltalin.mine.setting.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sysconfig.BlackListEntry;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class BlackListAdapter extends BaseQuickAdapter<BlackListEntry, BaseViewHolder> implements LoadMoreModule {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
    }

    /**
     * convert runs for every row shown, recycled rows included, so every view is set on each bind
     * and none keeps the previous user's values.
     */
    @Override
    protected void convert(BaseViewHolder helper, BlackListEntry item) {
        helper.setText(R.id.username_tv, item.getUsername());
        helper.setText(R.id.descript_tv, item.getBio());
        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());

        ImageView avaterImg = helper.getView(R.id.avater_riv);
        ImageLoader.load(getContext(), item.getAvatar(), avaterImg);
    }
}
