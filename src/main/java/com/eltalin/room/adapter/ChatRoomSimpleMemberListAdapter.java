/*
 * Binds the avatars of online members as rounded images, one per row, passing the dp_20 dimension
 * to ImageLoader.loadRoundedImage.
 */
package com.eltalin.room.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import util.ScreenUtils;

public class ChatRoomSimpleMemberListAdapter extends BaseQuickAdapter<ChatRoomMemberOnlineNumber.UserListDTO, BaseViewHolder> {


    public ChatRoomSimpleMemberListAdapter(Activity activity) {
        super(R.layout.item_chat_room_simple_member_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomMemberOnlineNumber.UserListDTO item) {
        RoundImageView riv_photo = baseViewHolder.getView(R.id.riv_photo);
        ImageLoader.loadRoundedImage(getContext(), item.getAvatar(), riv_photo, (int) ScreenUtils.getDimen(R.dimen.dp_20));
    }
}
