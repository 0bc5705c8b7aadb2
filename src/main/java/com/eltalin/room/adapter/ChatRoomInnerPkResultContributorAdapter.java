/*
 * Binds contributors on the inner PK result view. Each row loads the avatar at 36 dp, shows the
 * nickname and contribution count, and picks a seat icon by faction.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkRankContributor;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import util.ScreenUtils;

public class ChatRoomInnerPkResultContributorAdapter extends BaseQuickAdapter<ChatRoomInnerPkRankContributor, BaseViewHolder> {
    public ChatRoomInnerPkResultContributorAdapter() {
        super(R.layout.item_inner_pk_result_contributor);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomInnerPkRankContributor data) {
        ImageView avatarView = baseViewHolder.getView(R.id.iv_inner_pk_contributor_avatar);
        ImageLoader.loadAvatar(avatarView.getContext(), data.getAvatar(), avatarView);
        baseViewHolder.setText(R.id.tv_inner_pk_seat_ticket_num, String.valueOf(data.getContributionNum()));
        baseViewHolder.setText(R.id.tv_inner_pk_contributor_nickname, data.getNickName());

        // Faction 1 gets the red seat icon, and every other value gets the blue one. Because both
        // branches set the icon, a recycled holder never keeps the previous one.
        if (data.getFaction() == 1) {
            baseViewHolder.setImageResource(R.id.iv_inner_pk_seat_icon, R.mipmap.icon_chat_room_inner_pk_red_seat_no_bg);
        } else {
            baseViewHolder.setImageResource(R.id.iv_inner_pk_seat_icon, R.mipmap.icon_chat_room_inner_pk_blue_seat_no_bg);
        }
    }
}
