/*
 * Binds each recharge gift package row from a GoodsList item, showing its remote icon, the
 * corner-marker tag text and the value text as the name.
 */
package com.eltalin.base.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.GoodsList;
import com.eltalin.imageloader.ImageLoader;

public class DiscountedRechargeGiftPackageAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

    public DiscountedRechargeGiftPackageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsList item) {
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        // The icon is fetched by URL through the shared image loader into the goods image view.
        ImageLoader.loadImage(getContext(), item.getIcon(), ivGoodsImg);

        TextView tvTag = helper.getView(R.id.tv_tag);
        // The tag text is set on every bind, so a recycled row never shows the previous item's
        // marker.
        tvTag.setText(item.getCornerMarkers());

        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        tvGoodsName.setText(item.getValueText());

    }
}
