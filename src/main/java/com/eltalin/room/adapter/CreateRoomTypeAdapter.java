/*
 * Lists room-type labels whose selected state comes from each item.
 */
package com.eltalin.room.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomType;
import com.eltalin.room.R;

public class CreateRoomTypeAdapter extends BaseQuickAdapter<ChatRoomType, BaseViewHolder> {
    public CreateRoomTypeAdapter() {
        super(R.layout.item_create_room_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatRoomType item) {
        holder.setText(R.id.tv_room_type_title,item.getLabel());
        // The title view doubles as the background view. Its selected state is set from the item
        // on every bind, so recycled rows always match their current item.
        View backgroundView = holder.getView(R.id.tv_room_type_title);
        backgroundView.setSelected(item.isSelect());
    }
}
