/*
 * Shows wallet records as one flat list that mixes day headers (type 1) and entry rows (type 2).
 * Through `BaseMultiItemQuickAdapter`, each item's own item type selects the layout and the branch
 * in `convert`.
 */
package com.eltalin.mine.wallet.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.mine.wallet.WalletDetialList;
import com.eltalin.mine.R;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class WalletDetialListAdapter extends BaseMultiItemQuickAdapter<WalletDetialList, BaseViewHolder> implements LoadMoreModule {

    public WalletDetialListAdapter(List<WalletDetialList> data) {
        super(data);
        addItemType(1, R.layout.layout_sticky_header_view);
        addItemType(2,R.layout.item_wallet_detial_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, WalletDetialList item) {
        // Types other than 1 and 2 bind no text, yet still receive the tag and content description
        // below.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.first_letter_tv, item.getRecordDay());
                helper.setText(R.id.detail_tv, item.getMessage());
                break;
            case 2:
                helper.setText(R.id.title_tv,item.getItem());
                helper.setText(R.id.time_tv,item.getRecordTime());
                helper.setText(R.id.money_detail_tv, item.getAmount());
                // Only the exact type "income" gets the highlight colour; any other type, or null,
                // gets the default amount colour.
                if ((TextUtils.equals(item.getType(),"income"))){
                    helper.setTextColor(R.id.money_detail_tv, Color.parseColor("#FF3C00"));
                }else {
                    helper.setTextColor(R.id.money_detail_tv,Color.parseColor("#262628"));
                }
                break;
        }
        // Every row carries its view type as a tag and "day#message" as its content description,
        // so code holding only the view can read both. For example, day "Mon" and message "x" give
        // "Mon#x", and null fields concatenate as "null".
        helper.itemView.setTag(helper.getItemViewType());
        helper.itemView.setContentDescription(item.getRecordDay() + "#" + item.getMessage());
    }
}
