/*
 * The medals of the profile's honour tab: icon and name.
 */
package com.eltalin.mine.detail.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.AchieveBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class AchieveAdapter extends BaseQuickAdapter<AchieveBean, BaseViewHolder> {

    public AchieveAdapter() {
        super(R.layout.item_personal_honor);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AchieveBean item) {
        ImageLoader.load(getContext(), item.getIcon(), (ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_name, item.getName());
    }
}
