/*
 * Shows each button entry's text in an item_union_pop row. It binds nothing else and sets up no
 * click handling of its own.
 */
package com.eltalin.mine.union.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.union.UnionButtonBean;
import com.eltalin.mine.R;

public class UnionPopAdapter extends BaseQuickAdapter<UnionButtonBean, BaseViewHolder> {
    public UnionPopAdapter() {
        super(R.layout.item_union_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionButtonBean item) {
        helper.setText(R.id.tv_text, item.getText());
    }
}
