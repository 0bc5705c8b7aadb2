/*
 * Binds each BalanceItem into an item_balance row, showing its name followed by a full-width
 * colon, with its balance text beside it.
 */
package com.eltalin.account.logout.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.account.R;

import model.BalanceItem;

public class LogoutBalanceAdapter extends BaseQuickAdapter<BalanceItem, BaseViewHolder> {

    public LogoutBalanceAdapter() {
        super(R.layout.item_balance);
    }

    @Override
    protected void convert(BaseViewHolder holder, BalanceItem item) {
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getName() + "：");
        ((TextView) holder.getView(R.id.tv_balance)).setText(item.getBalance());
    }
}
