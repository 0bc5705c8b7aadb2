/*
 * The gift wall's gifts: icon, and the name with how many were received; a gift not lit is shown faded.
 */
package com.eltalin.mine.detail.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.GiftListEneity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

public class PersonalGiftNewAdapter extends BaseQuickAdapter<GiftListEneity.GiftListDTO, BaseViewHolder> {

    public PersonalGiftNewAdapter() {
        super(R.layout.item_personal_honor);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftListEneity.GiftListDTO item) {
        ImageLoader.load(getContext(), item.getGiftIcon(), (ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_name, item.getGiftName() + " x" + item.getGiftNum());
        holder.getView(R.id.iv_icon).setAlpha(item.isLight() ? 1f : 0.4f);
    }
}
