/*
 * Renders MagicChangeBean icons and marks the selected entry with an overlay image; the adapter
 * only reads isSelected and never changes it.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.MagicChangeBean;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class MagicChangeAdapter extends BaseQuickAdapter<MagicChangeBean, BaseViewHolder> implements LoadMoreModule {
    public MagicChangeAdapter(Context context) {
        super(R.layout.item_magic_change);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicChangeBean item) {
        ImageView ivSelected = helper.getView(R.id.iv_magic_selected);
        ImageView ivMagic = helper.getView(R.id.iv_magic);
        // Visibility is set in both branches so that a recycled holder showing the overlay is
        // cleared when it is rebound to an unselected item.
        if (item.isSelected()) {
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            ivSelected.setVisibility(View.GONE);
        }
        ImageLoader.loadIcon(getContext(), item.getIconUrl(), ivMagic);
    }
}
