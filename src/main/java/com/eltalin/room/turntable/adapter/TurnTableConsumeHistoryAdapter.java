/*
 * Binds each gem history record into a row showing its remark, a signed gem amount and its time;
 * the sign depends on the type given at construction, and the load-more module lets the host list
 * page in further records.
 */
package com.eltalin.room.turntable.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.turntable.GemHistory;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class TurnTableConsumeHistoryAdapter extends BaseQuickAdapter<GemHistory, BaseViewHolder> implements LoadMoreModule {

    /**
     * A value of 1 prints amounts with a minus sign, and any other value prints them with a plus,
     * so a record of 30 gems shows "-30" or "+30".
     */
    private int consumeType;//1 消费 2 获取

    public TurnTableConsumeHistoryAdapter(int consumeType) {
        super(R.layout.item_zhuanpan_baoshi_history);
        this.consumeType = consumeType;
    }

    @Override
    protected void convert(BaseViewHolder helper, GemHistory item) {
        helper.setText(R.id.tv_method, item.getRemark());
        if (consumeType == 1) {
            helper.setText(R.id.tv_num, "-" + item.getGem());
        } else {
            helper.setText(R.id.tv_num, "+" + item.getGem());
        }
        helper.setText(R.id.tv_time, item.getAddtime());
    }

}
