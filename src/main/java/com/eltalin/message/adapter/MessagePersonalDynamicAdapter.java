/*
 * Shows one thumbnail per personal dynamic entry. Type 2 entries get a frame taken from the video;
 * all others get the image with rounded corners.
 */
package com.eltalin.message.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.user.PersonalDynamicEntry;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.message.R;

import kh.ScreenUtils;

public class MessagePersonalDynamicAdapter extends BaseQuickAdapter<PersonalDynamicEntry, BaseViewHolder> {
    public MessagePersonalDynamicAdapter() {
        super(R.layout.item_message_personal_dyanmic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonalDynamicEntry item) {
        ImageView imageView = helper.getView(R.id.iv_dynamic);
        // Every type other than 2, including unknown ones, goes to the rounded-image path.
        if (item.getType() == 2) {
            ImageLoader.loadVideoFrame(imageView.getContext(), item.getImage(), imageView, 1000000l);
        } else {
            // The corner radius is 40 dp converted to pixels.
            ImageLoader.loadRounded(imageView.getContext(), item.getImage(), imageView, ScreenUtils.dip2px(40));
        }
    }
}
