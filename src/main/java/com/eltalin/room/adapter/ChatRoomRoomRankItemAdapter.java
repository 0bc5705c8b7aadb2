/*
 * Binds the room ranking list, showing each room's rank number, rounded icon, name and heat value.
 * The rank and the trailing spacer both come from the row's layout position.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankRoomInfo;
import com.eltalin.room.R;

import util.ScreenUtils;

public class ChatRoomRoomRankItemAdapter extends BaseQuickAdapter<ChatRoomRankRoomInfo, BaseViewHolder> {

    public ChatRoomRoomRankItemAdapter() {
        super(R.layout.item_chat_room_room_rank);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatRoomRankRoomInfo item) {
        TextView mPosition = helper.getView(R.id.position_tv);
        int position = helper.getLayoutPosition();
        mPosition.setText(String.valueOf(position + 1));
        // Clears any background so every rank number is shown plainly.
        mPosition.setBackgroundResource(0);

        com.eltalin.imageloader.ImageLoader.loadRoundedImage(getContext(), item.getRoomIcon(), (ImageView) helper.getView(R.id.avater_riv), ScreenUtils.dp2px(44f));
        ((TextView) helper.getView(R.id.nickname_tv)).setText(item.getRoomName());

        // A room with no heat value gets empty text and no hot icon, so a recycled row does not
        // keep the previous room's values.
        if (!TextUtils.isEmpty(item.getHeatNum())) {
            helper.setText(R.id.num_tv, item.getHeatNum());
            ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rank_room_hot, 0);
        } else {
            helper.setText(R.id.num_tv, "");
            ((TextView) helper.getView(R.id.num_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The spacer is hidden on every row except the last data row. Header rows are subtracted
        // first: with one header and 5 rooms, the last room sits at layout position 5, and 5 - 1
        // equals the data size 5 minus 1, so that row keeps the spacer.
        helper.setGone(R.id.view_height, helper.getLayoutPosition() - getHeaderLayoutCount() != getData().size() - 1);
    }
}
