/*
 * Binds red packet records, showing each one's nickname, creation time and money amount. The type
 * given at construction stays fixed for the adapter's life and picks the unit label: 0 selects the
 * first label and any other value the second.
 */
package com.eltalin.room.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.RedPackRecordList;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChatRoomRedPackRecordAdapter extends BaseQuickAdapter<RedPackRecordList, BaseViewHolder> implements LoadMoreModule {

    /**
     * Set only in the constructor and read on every bind to choose the unit text.
     */
    private int type;

    public ChatRoomRedPackRecordAdapter(int type) {
        super(R.layout.layout_redpack_record_list);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPackRecordList item) {
        ((TextView) helper.getView(R.id.nickname_tv)).setText(item.getNickname());
        ((TextView) helper.getView(R.id.datetime_tv)).setText(item.getCreate_time());
        ((TextView) helper.getView(R.id.num_tv)).setText(String.valueOf(item.getMoney()));
        ((TextView) helper.getView(R.id.tv_unit)).setText(type == 0 ? "钻" : "U币");
    }
}
