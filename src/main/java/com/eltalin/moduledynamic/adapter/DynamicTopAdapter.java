/*
 * Binds topic rows that show the topic name with a "#" prefix, a second line and an icon with a
 * placeholder image.
 */
package com.eltalin.moduledynamic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;

public class DynamicTopAdapter extends BaseQuickAdapter<DynamicTopicEntity, BaseViewHolder>  {

    public DynamicTopAdapter() {
        super(R.layout.item_dynamic_top);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DynamicTopicEntity item) {

        viewHolder.setText(R.id.tv_name, "#" + item.getTopicName());
        // The topic id "-1" marks an entry that shows its description instead of the post count
        // plus the fixed suffix.
        if ("-1".equals(item.getTopicId())) {
            viewHolder.setText(R.id.tv_number, item.getTopicDesc());
        } else {
            viewHolder.setText(R.id.tv_number, item.getDnyNum() + "条动态");
        }
        RoundImageView img = viewHolder.findView(R.id.img_header);
        ImageLoader.loadWithPlaceholder(getContext(), item.getTopicIcon(), img, R.drawable.default_photo);
    }
}
