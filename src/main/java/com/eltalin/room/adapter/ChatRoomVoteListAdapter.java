/*
 * Binds each vote participant to a list row showing nickname, vote count, avatar (with a default
 * placeholder) and a toggle button. The button's label and styling follow the participant's
 * vote-started flag, and only the last row shows the bottom spacer.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.VoteUserInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ChatRoomVoteListAdapter extends BaseQuickAdapter<VoteUserInfo, BaseViewHolder> {

    public ChatRoomVoteListAdapter() {
        super(R.layout.item_chat_room_vote_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, VoteUserInfo item) {
        holder.setText(R.id.tv_name, item.getNickName());
        holder.setText(R.id.tv_vote_num, String.valueOf(item.getVoteNum()));
        ImageLoader.loadWithPlaceholder(getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.riv_photo), R.mipmap.default_photo);
        TextView openOrRemoveView = holder.getView(R.id.tv_open_or_remove);
        // When voting has started, the button offers closing in dark text on a grey circle;
        // otherwise it offers opening in white on the common button background. Both branches set
        // text, colour and background, so a recycled row never keeps the other state.
        if (item.isStartVoteFlag()) {
            openOrRemoveView.setText(getContext().getString(R.string.str_close));
            openOrRemoveView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_262628));
            openOrRemoveView.setBackgroundResource(R.drawable.circle_grey_bg_normal);
        } else {
            openOrRemoveView.setText(getContext().getString(R.string.open));
            openOrRemoveView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            openOrRemoveView.setBackgroundResource(R.drawable.common_btn_bg);
        }
        // The spacer is visible only at the last position; with three items, position 2 equals
        // getItemCount() - 1 and shows it.
        holder.getView(R.id.view_bottom).setVisibility(holder.getLayoutPosition() == getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }
}
