/*
 * Fills a simple list row with a label and an income value from each `WalletDetailInfo`; there is
 * no view state beyond the two texts.
 */
package com.eltalin.mine.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.mine.R;
import model.WalletDetailInfo;

public class WalletDetailInfoAdapter extends BaseQuickAdapter<WalletDetailInfo, BaseViewHolder> {

    public WalletDetailInfoAdapter() {
        super(R.layout.item_wallet_detail_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletDetailInfo item) {
        helper.setText(R.id.income_label, item.getLabel());
        helper.setText(R.id.income_tv, item.getIncome());
    }
}
