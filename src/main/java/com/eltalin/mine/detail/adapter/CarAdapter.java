/*
 * The cars of the profile's honour tab: cover and name.
 */
package com.eltalin.mine.detail.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.main.CarEntry;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class CarAdapter extends BaseQuickAdapter<CarEntry, BaseViewHolder> {

    public CarAdapter() {
        super(R.layout.item_personal_honor);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CarEntry item) {
        ImageLoader.load(getContext(), item.getCoverImage(), (ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_name, item.getName());
    }
}
