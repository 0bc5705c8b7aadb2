/*
 * Lists red packet records for one direction fixed at construction. Direction 1 labels each row as
 * sent to the user; any other value labels it as coming from the user. Each row also shows the
 * date, the amount with a U币 suffix, and a timeout marker when the status is 2.
 */
package com.eltalin.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.message.RedPacketRecord;
import com.eltalin.message.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class RedPacketsRecordAdapter extends BaseQuickAdapter<RedPacketRecord, BaseViewHolder> implements LoadMoreModule {
    private int direction;

    public RedPacketsRecordAdapter(int direction) {
        super(R.layout.item_red_packets_record);
        this.direction = direction;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketRecord item) {
        // The direction never changes after construction, so a list that mixes sent and received
        // records needs two adapters.
        if (direction == 1) {
            helper.setText(R.id.tv_red_packets_from, "发给 " + item.getUsername());
        } else {
            helper.setText(R.id.tv_red_packets_from, "来自 " + item.getUsername());
        }
        helper.setText(R.id.tv_red_packets_date, item.getDotime());
        // The amount is printed as given, e.g. 50 shows as 50U币.
        helper.setText(R.id.tv_red_packets_money, item.getMoney() + "U币");

        // Only status 2 shows the marker; any other status makes it invisible.
        helper.setVisible(R.id.tv_red_packets_time_out, item.getStatus() == 2);
    }
}
