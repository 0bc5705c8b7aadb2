/*
 * Binds an inner PK contribution ranking. Each row loads the contributor's avatar and
 * shows the nickname and contribution count. Each of the top three positions gets its own border
 * color and rank icon. Rank comes only from list order, so the host must supply contributors
 * already sorted.
 */
package com.eltalin.room.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkRankContributor;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;


public class ChatRoomInnerPkContributeRankAdapter extends BaseQuickAdapter<ChatRoomInnerPkRankContributor, BaseViewHolder> {

    public ChatRoomInnerPkContributeRankAdapter() {
        super(R.layout.item_chat_room_inner_pk_contribute_rank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomInnerPkRankContributor data) {
        RoundImageView avatarView = baseViewHolder.getView(R.id.iv_contributor_avatar);
        ImageLoader.loadAvatar(avatarView.getContext(), data.getAvatar(), avatarView);
        // Only binding positions 0 to 2 are styled here. Later rows have the border color and
        // rank icon cleared.
        switch (baseViewHolder.getBindingAdapterPosition()) {
            case 0:
                avatarView.setBorderColor(Color.parseColor("#FFE272"));
                baseViewHolder.setImageResource(R.id.tv_contributor_icon, R.mipmap.icon_chat_room_contributor_first);
                break;
            case 1:
                avatarView.setBorderColor(Color.parseColor("#D3DBF8"));
                baseViewHolder.setImageResource(R.id.tv_contributor_icon, R.mipmap.icon_chat_room_contributor_second);
                break;
            case 2:
                avatarView.setBorderColor(Color.parseColor("#B8E2FF"));
                baseViewHolder.setImageResource(R.id.tv_contributor_icon, R.mipmap.icon_chat_room_contributor_thrid);
                break;
            default:
                avatarView.setBorderColor(Color.TRANSPARENT);
                baseViewHolder.setImageDrawable(R.id.tv_contributor_icon, null);
                break;
        }
        baseViewHolder.setText(R.id.tv_contributor_nickname, data.getNickName());
        // String.valueOf prints the plain number with no grouping; for example, an integer 12345
        // shows as "12345".
        baseViewHolder.setText(R.id.tv_contributor_num, String.valueOf(data.getContributionNum()));
    }
}
