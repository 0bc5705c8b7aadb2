/*
 * Binds a room-class option with its icon and name, and highlights the container when the item is
 * selected.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.RoomTypeClassData;
import com.eltalin.base.widget.tui.TUIRelativeLayout;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class CreateRoomClassAdapter extends BaseQuickAdapter<RoomTypeClassData, BaseViewHolder> {

    public CreateRoomClassAdapter() {
        super(R.layout.item_create_room_class);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomTypeClassData item) {
        ImageLoader.loadIcon(getContext(), item.getRoomTypeIcon(), (ImageView) holder.findView(R.id.img_icon));
        holder.setText(R.id.tv_name, item.getRoomTypeName());

        TUIRelativeLayout tl = holder.findView(R.id.ll_container);
        // The container is looked up with findView, which can return null, so selection is applied
        // only when it exists. It is reset from the item on every bind, so recycled rows lose
        // stale highlights.
        if (tl != null) {
            tl.setSelected(item.isSelect());
        }
    }
}
