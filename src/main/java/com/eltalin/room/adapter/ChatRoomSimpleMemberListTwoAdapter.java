/*
 * Binds online members as rounded avatars with a count badge. The badge shows only for a positive
 * count, and the first three list positions get gold, silver and copper backgrounds.
 */
package com.eltalin.room.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import util.ScreenUtils;

public class ChatRoomSimpleMemberListTwoAdapter extends BaseQuickAdapter<ChatRoomMemberOnlineNumber.UserListDTO, BaseViewHolder> {


    public ChatRoomSimpleMemberListTwoAdapter(Activity activity) {
        super(R.layout.item_chat_room_simple_member_list_two);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomMemberOnlineNumber.UserListDTO item) {
        RoundImageView riv_photo = baseViewHolder.getView(R.id.riv_photo);
        TextView tv_value = baseViewHolder.getView(R.id.tv_value);
        ImageLoader.loadRoundedImage(getContext(), item.getAvatar(), riv_photo, (int) ScreenUtils.getDimen(R.dimen.dp_20));

        // Zero or negative counts hide the badge entirely.
        if (item.getCounts() > 0) {
            tv_value.setVisibility(View.VISIBLE);
            tv_value.setText(item.getCounts() + "");
            // Layout positions 0, 1 and 2 pick the medal backgrounds; later positions have the
            // background cleared.
            switch (baseViewHolder.getLayoutPosition()) {
                case 0:// 金色
                    tv_value.setBackgroundResource(R.drawable.gold_bg);
                    break;
                case 1:// 银色
                    tv_value.setBackgroundResource(R.drawable.silver_bg);
                    break;
                case 2://铜色
                    tv_value.setBackgroundResource(R.drawable.copper_bg);
                    break;
                default:
                    tv_value.setBackgroundResource(0);
                    break;
            }
        } else {
            tv_value.setVisibility(View.GONE);
        }
    }
}
