/*
 * Shows a ranked list of game bank entries. The first three rows get a medal icon and later rows a
 * numeric rank, each with avatar, nickname and game count.
 */
package com.eltalin.room.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomGameBank;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class ChessBankAdapter extends BaseQuickAdapter<ChatRoomGameBank, BaseViewHolder> {

    public ChessBankAdapter() {
        super(R.layout.item_bank_list);
    }

    /**
     * Icons for ranks one to three, indexed by layout position 0 to 2; the position < 3 check in
     * convert keeps the index in range.
     */
    private int[] bankIcons = {R.mipmap.icon_chess_bank_one, R.mipmap.icon_chess_bank_two, R.mipmap.icon_chess_bank_three};


    @Override
    protected void convert(BaseViewHolder holder, ChatRoomGameBank item) {
        int layoutPosition = holder.getLayoutPosition();
        // Exactly one of icon and rank text is visible: positions 0 to 2 hide the text, and
        // position 3 and above hide the icon.
        holder.setGone(R.id.iv_icon, layoutPosition > 2);
        holder.setGone(R.id.tv_ranking, layoutPosition < 3);
        if (layoutPosition < 3) {
            holder.setImageResource(R.id.iv_icon, bankIcons[layoutPosition]);
        } else {
            // Ranks are one-based, so position 3 shows 4.
            holder.setText(R.id.tv_ranking, String.valueOf(layoutPosition + 1));
        }
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.riv_avatar));
        holder.setText(R.id.tv_nickname, item.getNickName());
        holder.setText(R.id.tv_num, String.valueOf(item.getGameNum()));
    }
}
