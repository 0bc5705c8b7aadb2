/*
 * Renders rule groups. Each row shows the group's bag name and a nested vertical list of that
 * group's gifts, built with BlessingRulesItemAdapter.
 */
package com.eltalin.room.dialog.game.fragment.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugConfigInfoRuleList;
import com.eltalin.room.R;

/**
 * 规则的列表
 */
public class BlessingRulesAdapter extends BaseQuickAdapter<LuckyBugConfigInfoRuleList, BaseViewHolder> {

    public BlessingRulesAdapter() {
        super(R.layout.item_blessing_rules);
    }

    @Override
    protected void convert(BaseViewHolder holder, LuckyBugConfigInfoRuleList item) {
        holder.setText(R.id.name_tv, item.getBagName());
        // The layout manager and inner adapter are created again on every bind, so a recycled
        // row's nested list is fully replaced by the current item's gifts.
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.item_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BlessingRulesItemAdapter adapter = new BlessingRulesItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(item.getGiftList());
    }
}
