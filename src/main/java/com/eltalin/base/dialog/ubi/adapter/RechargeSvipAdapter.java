/*
 * Shows SVIP recharge options as selectable cards. Each item's content and price fill two text
 * views, and its select flag picks a red or a plain outlined background. The owning fragment
 * passes in a list through initData, flips the select flags itself and passes the same list again
 * to repaint. Taps are only forwarded to the listener, so the adapter never changes the selection
 * on its own.
 */
package com.eltalin.base.dialog.ubi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.vip.VipRechargeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：充值弹窗，svip充值适配器
 **/
public class RechargeSvipAdapter extends RecyclerView.Adapter<RechargeSvipAdapter.SvipViewHolder> {

    private Context context;
    private List<VipRechargeEntity> items;
    private SvipItemClickListener itemClickListener;

    public RechargeSvipAdapter(Context context, SvipItemClickListener itemClickListener) {
        this.context = context;
        // Starts empty, so getItemCount returns 0 before the first initData call.
        this.items = new ArrayList<>();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SvipViewHolder svipViewHolder, int position) {
        final VipRechargeEntity item = items.get(position);
        svipViewHolder.timeView.setText(item.getContent());
        svipViewHolder.moneyView.setText(String.valueOf(item.getPrice()));
        svipViewHolder.itemLayout.setBackgroundResource(item.isSelect()
                ? R.drawable.round_red_line_bg
                : R.drawable.round_tip_line_bg);

        // The position is captured at bind time. It stays accurate because every data change goes
        // through notifyDataSetChanged, which rebinds all rows.
        svipViewHolder.itemLayout.setOnClickListener(view -> dispatchItemClick(position, item, view));
    }

    @NonNull
    @Override
    public SvipViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SvipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recharge_svp, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void dispatchItemClick(int position, VipRechargeEntity item, View view) {
        // With a null listener, taps do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    public void initData(List<VipRechargeEntity> items) {
        // Keeps the caller's list reference rather than a copy, so select-flag changes the caller
        // makes later show up on the next repaint.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface SvipItemClickListener {
        void onItemClick(int position, VipRechargeEntity entity);
    }

    class SvipViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView timeView;
        private TextView moneyView;

        public SvipViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            timeView = itemView.findViewById(R.id.time_tv);
            moneyView = itemView.findViewById(R.id.recharge_money_tv);
        }
    }
}
