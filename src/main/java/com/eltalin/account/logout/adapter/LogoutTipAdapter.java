/*
 * Puts each string unchanged into the tv_info view of an item_logout_tip row; no other views or
 * state are touched.
 */
package com.eltalin.account.logout.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.account.R;

public class LogoutTipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LogoutTipAdapter() {
        super(R.layout.item_logout_tip);
    }

    @Override
    protected void convert(BaseViewHolder holder, String itemText) {
        ((TextView) holder.getView(R.id.tv_info)).setText(itemText);
    }
}
