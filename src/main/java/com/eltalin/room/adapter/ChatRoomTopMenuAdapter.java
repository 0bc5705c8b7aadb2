/*
 * Binds each top-menu entry from MoreData: its drawable id becomes the icon and its string
 * resource id becomes the label text, resolved through the adapter's context.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.MoreData;
import com.eltalin.room.R;

public class ChatRoomTopMenuAdapter extends BaseQuickAdapter<MoreData, BaseViewHolder> {
    public ChatRoomTopMenuAdapter() {
        super(R.layout.item_top_menu);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MoreData item) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        iv_icon.setImageResource(item.getmDrawableId());
        holder.setText(R.id.tv_action, getContext().getString(item.getmStringId()));
    }
}
