/*
 * Binds selectable PK durations. Each row shows its time description and copies the bean's
 * selected flag onto the text view. To move the highlight, the host must update the beans and
 * notify the adapter.
 */
package com.eltalin.room.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkSelectTimeBean;
import com.eltalin.room.R;

public class ChatRoomInnerPkSelectTimeAdapter extends BaseQuickAdapter<ChatRoomInnerPkSelectTimeBean, BaseViewHolder> {

    public ChatRoomInnerPkSelectTimeAdapter() {
        super(R.layout.item_chat_room_inner_pk_select_time);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomInnerPkSelectTimeBean data) {
        TextView textView = baseViewHolder.getView(R.id.tv_pk_time);
        textView.setText(data.getTimeDesc());
        // This runs on every bind, so a recycled view never keeps an old highlight.
        textView.setSelected(data.isSelected());
    }
}
