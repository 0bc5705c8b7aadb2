/*
 * Binds topic tag rows in which each item shows only its topic name.
 */
package com.eltalin.moduledynamic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.dynamic.DynamicTopicEntity;
import com.eltalin.moduledynamic.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Implements AdapterExtension but adds no members of its own; convert only sets the tag text.
 */
public class DynamicTopicAdapter extends BaseQuickAdapter<DynamicTopicEntity, BaseViewHolder> implements LoadMoreModule {

    public DynamicTopicAdapter() {
        super(R.layout.item_dynamic_topic_tag);
    }


    @Override
    protected void convert(BaseViewHolder vh, DynamicTopicEntity item) {
        vh.setText(R.id.tv_topic, item.getTopicName());
    }
}
