/*
 * Binds room type options. Each row loads the type's small room image URL into the icon and shows
 * the type name as text. The adapter keeps no selection state and sets no click handlers, so
 * anything beyond display is left to listeners the host registers on the adapter.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.RoomTypeInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ChatRoomChangeTypeListAdapter extends BaseQuickAdapter<RoomTypeInfo, BaseViewHolder> {

    public ChatRoomChangeTypeListAdapter() {
        super(R.layout.item_chat_room_change_type);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RoomTypeInfo data) {
        ImageLoader.loadImage(getContext(), data.getSmallRoomUrl(), (ImageView) baseViewHolder.getView(R.id.iv_type_icon));
        baseViewHolder.setText(R.id.tv_type_name, data.getTypeName());
    }
}
