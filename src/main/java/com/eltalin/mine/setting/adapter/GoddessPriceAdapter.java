/*
 * Fills one two-text row per price entry, with the role name as title and getSfjg as content;
 * GoddessPriceDialog supplies the list.
 */
package com.eltalin.mine.setting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sysconfig.GoddessPriceEntry;
import com.eltalin.mine.R;

public class GoddessPriceAdapter extends BaseQuickAdapter<GoddessPriceEntry, BaseViewHolder> {

    public GoddessPriceAdapter() {
        super(R.layout.item_goddess_price);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoddessPriceEntry item) {
        helper.setText(R.id.tv_title, item.getRoleName());
        helper.setText(R.id.tv_content, item.getSfjg());
    }
}
