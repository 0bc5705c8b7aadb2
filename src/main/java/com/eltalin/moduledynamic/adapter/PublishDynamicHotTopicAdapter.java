/*
 * Binds the hot topic entries on the publish screen, showing each topic's name and loading its
 * icon into the round image view.
 */
package com.eltalin.moduledynamic.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;

public class PublishDynamicHotTopicAdapter extends BaseQuickAdapter<DynamicTopicEntity, BaseViewHolder> {

    public PublishDynamicHotTopicAdapter() {
        super(R.layout.item_new_publish_dynamic_hot_topic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DynamicTopicEntity item) {
        holder.setText(R.id.tv_topic_name, item.getTopicName());
        // The icon is loaded with loadIcon and the same view id as HotTopicAdapter, but this
        // adapter applies no position-based colors.
        ImageLoader.loadIcon(getContext(), item.getTopicIcon(), (ImageView) holder.getView(R.id.riv_topic_img));
    }
}
