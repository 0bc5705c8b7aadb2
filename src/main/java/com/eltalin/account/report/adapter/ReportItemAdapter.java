/*
 * Binds each report.ReportItem to one text label from item_report_item. The label shows the item's
 * text and switches background and text colour on the item's selected flag. The adapter only reads
 * that flag, so changing selection means updating the item and notifying the adapter.
 */
package com.eltalin.account.report.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.account.R;

public class ReportItemAdapter extends BaseQuickAdapter<report.ReportItem, BaseViewHolder> {
    public ReportItemAdapter() {
        super(R.layout.item_report_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, report.ReportItem item) {
        TextView tvSelect = helper.getView(R.id.select_tv);
        tvSelect.setText(item.getTitle());
        if (item.isSelected()) {
            tvSelect.setBackgroundResource(R.drawable.round_red_bg_20);
            tvSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            tvSelect.setBackgroundResource(R.drawable.round_tip_20);
            tvSelect.setTextColor(ContextCompat.getColor(getContext(), R.color.color_262628));
        }
    }
}
