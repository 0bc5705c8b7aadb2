/*
 * Lists auto-message screen options and binds only each option's title into a single text view. No
 * click handling is set here.
 */
package com.eltalin.base.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.message.ScreenAutoImResponse;

public class MessageScreenAdapter extends BaseQuickAdapter<ScreenAutoImResponse.Screen, BaseViewHolder> {

    public MessageScreenAdapter() {
        super(R.layout.item_message_screen);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScreenAutoImResponse.Screen item) {
        holder.setText(R.id.tv_screen_time, item.getTitle());
    }
}
