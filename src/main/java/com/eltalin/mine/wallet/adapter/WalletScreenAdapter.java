/*
 * Binds wallet filter options as chips; the item's check flag picks the selected or unselected
 * text colour and background. Both branches set both properties, so recycled chips always reflect
 * the current item.
 */
package com.eltalin.mine.wallet.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.wallet.WalletScreenEntry;
import com.eltalin.mine.R;

public class WalletScreenAdapter extends BaseQuickAdapter<WalletScreenEntry, BaseViewHolder> {

    public WalletScreenAdapter() {
        super(R.layout.item_wallet_screen);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletScreenEntry item) {
        TextView textview = helper.getView(R.id.wallet_screen_tv);
        textview.setText(item.getFilterName());
        if (item.isCheck()) {
            textview.setTextColor(Color.parseColor("#FFFFFF"));
            textview.setBackgroundResource(R.drawable.round_red_bg_15);
        } else {
            textview.setTextColor(Color.parseColor("#6D7278"));
            textview.setBackgroundResource(R.drawable.round_white_line_bg_15);
        }
    }
}
