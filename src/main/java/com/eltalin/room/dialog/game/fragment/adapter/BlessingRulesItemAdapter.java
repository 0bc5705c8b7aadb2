/*
 * Binds one gift rule row: the name, plus the rate with a percent sign. The btm_view divider is
 * hidden on the last row.
 */
package com.eltalin.room.dialog.game.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugConfigInfoGift;
import com.eltalin.room.R;

public class BlessingRulesItemAdapter extends BaseQuickAdapter<LuckyBugConfigInfoGift, BaseViewHolder> {

    public BlessingRulesItemAdapter() {
        super(R.layout.item_blessing_rules_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, LuckyBugConfigInfoGift item) {
        holder.setText(R.id.name_tv, item.getName());
        holder.setText(R.id.value_tv, item.getRate() + "%");
        // With 3 gifts, the row at position 2 equals size minus 1, so its divider is gone. Rows 0
        // and 1 keep theirs.
        holder.setGone(R.id.btm_view, holder.getLayoutPosition() == getData().size() - 1);
    }

}
