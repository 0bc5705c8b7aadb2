/*
 * Binds each reward of the seven-day package to a row with its icon loaded through ImageLoader,
 * its type name and its preformatted count string. No state or clicks are handled here.
 */
package com.eltalin.base.dialog.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.sayu.SevenDayEntity;
import com.eltalin.imageloader.ImageLoader;

public class SevenDayGiftPackageAdapter extends BaseQuickAdapter<SevenDayEntity.Reward, BaseViewHolder> {
    public SevenDayGiftPackageAdapter() {
        super(R.layout.item_seven_day_gift_package);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SevenDayEntity.Reward reward) {
        ImageLoader.loadImage(getContext(), reward.getIcon(), holder.getView(R.id.iv_img));
        holder.setText(R.id.tv_name, reward.getTypeName());
        holder.setText(R.id.tv_num, reward.getNumStr());
    }
}
