/*
 * Shows feedback evidence images using the caller's list directly as adapter data. Each item's
 * type picks its layout, and delete taps reach the host through child clicks.
 */
package com.eltalin.room.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.room.FeedBack;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.List;

public class FeedBackAdapter extends BaseMultiItemQuickAdapter<FeedBack, BaseViewHolder> {

    public FeedBackAdapter(List<FeedBack> upLoadImage) {
        super(upLoadImage);
        // Type 1: "add image" entry, type 2: uploaded image
        addItemType(1, R.layout.item_voucher_for_report_add_image);
        addItemType(2, R.layout.item_voucher_for_report);
        // Registering the delete icon routes its taps to the child-click listener that the host
        // sets on this adapter.
        addChildClickViewIds(R.id.iv_delete);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FeedBack item) {
        // Only uploaded-image rows load a picture; the add entry needs no per-item binding.
        if (item.getItemType() == 2){
            RoundImageView imageView = helper.getView(R.id.avatar_riv);
            ImageLoader.loadImage(getContext(), item.getImageUrl(), imageView);
        }
    }
}
