/*
 * Shows each chat room manager as a row with a nickname and an avatar, using the default photo as
 * the avatar's placeholder.
 */
package com.eltalin.room.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ManagerInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ChatRoomManagerAdapter extends BaseQuickAdapter<ManagerInfo, BaseViewHolder> {

    public ChatRoomManagerAdapter() {
        super(R.layout.item_chat_room_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerInfo item) {
        helper.setText(R.id.tv_name, item.getNickName());
        ImageLoader.loadWithPlaceholder(getContext(), item.getAvatar(), helper.getView(R.id.riv_photo), R.mipmap.default_photo);
    }

}
