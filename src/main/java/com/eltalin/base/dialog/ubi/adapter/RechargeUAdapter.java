/*
 * Shows U-coin recharge options as selectable cards. Each row shows the item's num and price, an
 * optional content line, and a red or plain outlined background chosen by its select flag. The
 * owning fragment supplies and mutates the list and repaints through initData. Taps are only
 * passed on to the listener along with the bound position.
 */
package com.eltalin.base.dialog.ubi.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 类描述：充值弹窗，u充值适配器
 **/
public class RechargeUAdapter extends RecyclerView.Adapter<RechargeUAdapter.UViewHolder> {

    private Context context;
    private List<VipRechargeEntity> items;
    private UItemClickListener itemClickListener;

    public RechargeUAdapter(Context context, UItemClickListener itemClickListener) {
        this.context = context;
        // Empty until initData runs, so the grid shows nothing before the list request returns.
        this.items = new ArrayList<>();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull UViewHolder uViewHolder, int position) {
        final VipRechargeEntity item = items.get(position);
        uViewHolder.uNumView.setText(String.valueOf(item.getNum()));
        uViewHolder.moneyView.setText(String.valueOf(item.getPrice()));
        uViewHolder.contentView.setText(item.getContent());
        // TextUtils.isEmpty is true for both null and empty content, so such rows collapse the
        // line instead of leaving a blank gap.
        uViewHolder.contentView.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        uViewHolder.itemLayout.setBackgroundResource(item.isSelect()
                ? R.drawable.round_red_line_bg
                : R.drawable.round_tip_line_bg);
        // The bottom view appears only on the last row, and only when the list holds more than six
        // items. With 8 items it shows on position 7; with 6 items it shows nowhere.
        uViewHolder.bottomView.setVisibility(items.size() > 6
                && items.size() - 1 == position
                ? View.VISIBLE : View.GONE);
        // The position is captured at bind time and stays valid because every list change repaints
        // all rows via notifyDataSetChanged.
        uViewHolder.itemLayout.setOnClickListener(view -> dispatchItemClick(position, item, view));
    }

    @NonNull
    @Override
    public UViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recharge_u, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void dispatchItemClick(int position, VipRechargeEntity item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    public void initData(List<VipRechargeEntity> items) {
        // Stores the caller's list itself, not a copy. The fragment later flips select flags on
        // these same objects and calls this again to redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface UItemClickListener {
        void onItemClick(int position, VipRechargeEntity entity);
    }

    class UViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView uNumView;
        private TextView moneyView;
        private TextView contentView;
        private View bottomView;

        public UViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            uNumView = itemView.findViewById(R.id.u_num_tv);
            moneyView = itemView.findViewById(R.id.recharge_money_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            bottomView = itemView.findViewById(R.id.bottom_view);
        }
    }
}
