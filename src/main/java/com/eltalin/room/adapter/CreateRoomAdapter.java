/*
 * Binds a room-type option for room creation, showing its name and small cover icon and marking
 * the container as selected.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.RoomTypeInfo;
import com.eltalin.base.widget.tui.TUIRelativeLayout;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class CreateRoomAdapter extends BaseQuickAdapter<RoomTypeInfo, BaseViewHolder> {

    public CreateRoomAdapter() {
        super(R.layout.item_create_room_info);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomTypeInfo item) {
        holder.setText(R.id.tv_name, item.getTypeName());
        ImageLoader.loadIcon(getContext(), item.getSmallRoomUrl(), (ImageView) holder.findView(R.id.img_cover));

        TUIRelativeLayout tl = holder.findView(R.id.rl_container);
        // findView yields null when the layout lacks this id, hence the guard. Only getIsSelect()
        // == 1 selects; any other number clears the state.
        if (tl != null) {
            tl.setSelected(item.getIsSelect() == 1);
        }
    }
}
