/*
 * Puts each rule string into text_tv, one row per line of rule text.
 */
package com.eltalin.room.dialog.game.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.room.R;

/**
 * 规则的文本
 */
public class BlessingRulesTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BlessingRulesTextAdapter() {
        super(R.layout.item_blessing_rules_text);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        holder.setText(R.id.text_tv, s);
    }
}
