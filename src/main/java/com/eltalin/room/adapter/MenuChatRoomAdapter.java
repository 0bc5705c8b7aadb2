/*
 * Binds room summary cards: a type label whose background depends on the room type, the member
 * count, the room icon with a default photo placeholder, and the title.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class MenuChatRoomAdapter extends BaseQuickAdapter<ChatRoomBasicInfo, BaseViewHolder> {
    public MenuChatRoomAdapter() {
        super(R.layout.item_top_menu_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomBasicInfo item) {
        TextView tv_chatroom_type = helper.getView(R.id.tv_chatroom_type);
        tv_chatroom_type.setText(item.getLabel());
        // Only room type 2 gets the first label background; every other value, including unknown
        // ones, falls back to the second.
        if (item.getRoomtype() == 2) {
            tv_chatroom_type.setBackgroundResource(R.drawable.chatroom_type_jiaoyou_label_bg);
        } else {
            tv_chatroom_type.setBackgroundResource(R.drawable.chatroom_type_qingan_label_bg);
        }

        // The count is converted to a String because BaseViewHolder also has a setText overload
        // taking an int string-resource id.
        helper.setText(R.id.recommend_number_tv, String.valueOf(item.getNum()));
        ImageLoader.loadWithPlaceholder(getContext(), item.getIcon(), (ImageView) helper.getView(R.id.avatar_riv), R.mipmap.default_photo);
        helper.setText(R.id.recommend_name_tv, item.getTitle());
    }
}
