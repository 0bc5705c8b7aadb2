/*
 * Binds room class options. Each row loads a background image and an icon, shows the class name in
 * fake bold, and puts the item's select flag on the selection background view. Selection is driven
 * only by data, so the host must update isSelect and notify the adapter for a change to show.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.RoomTypeClassData;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ChatRoomChangeClassListAdapter extends BaseQuickAdapter<RoomTypeClassData, BaseViewHolder> {

    public ChatRoomChangeClassListAdapter() {
        super(R.layout.item_chat_room_change_class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RoomTypeClassData data) {
        View selectBg = baseViewHolder.getView(R.id.v_select_bg);
        selectBg.setSelected(data.isSelect());
        ImageLoader.loadImage(getContext(), data.getBackground(), (ImageView) baseViewHolder.getView(R.id.iv_class_bg));
        ImageLoader.loadImage(getContext(), data.getRoomTypeIcon(), (ImageView) baseViewHolder.getView(R.id.iv_class_icon));
        TextView textView = baseViewHolder.getView(R.id.tv_class_name);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(data.getRoomTypeName());

        // The selected item has all compound drawables cleared. Unselected items show the select
        // icon at the end of the name.
        if (data.isSelect()) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_chat_room_class_select, 0);
        }
    }
}
