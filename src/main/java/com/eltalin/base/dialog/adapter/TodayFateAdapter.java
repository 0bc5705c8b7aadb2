/*
 * Shows recommended users as cards with avatar, name, age and address, plus a check toggle per
 * card. Tapping the toggle flips the item's check flag and rebinds that row, and convert then
 * reads the flag into the toggle's selected state. Card styling alternates by position in groups
 * of four.
 */
package com.eltalin.base.dialog.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.user.TodayFateEntry;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import util.ScreenUtils;

public class TodayFateAdapter extends BaseQuickAdapter<TodayFateEntry.FateList, BaseViewHolder> {

    public TodayFateAdapter() {
        super(R.layout.item_today_fate);
    }

    /**
     * Changes the model rather than the view; notifyItemChanged then makes convert redraw the
     * toggle from isCheck.
     */
    private void onCheckClick(TodayFateEntry.FateList item, BaseViewHolder holder, View v) {
        item.setCheck(!item.isCheck());
        notifyItemChanged(holder.getAdapterPosition());

    }

    @Override
    protected void convert(BaseViewHolder holder, TodayFateEntry.FateList item) {
        RoundImageView iv_avatar = (RoundImageView) holder.getView(R.id.iv_avatar);
        // Positions 1 and 2 of every group of four use the red mask and a raised avatar
        if (holder.getAdapterPosition() % 4 == 1 || holder.getAdapterPosition() % 4 == 2) {
            holder.setGone(R.id.v_red_mask , false);
            holder.setGone(R.id.v_mask , true);
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) iv_avatar.getLayoutParams();
            layoutParams.bottomMargin=ScreenUtils.dp2px(45.0F);
        }else {
            holder.setGone(R.id.v_red_mask , true);
            holder.setGone(R.id.v_mask , false);
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) iv_avatar.getLayoutParams();
            layoutParams.bottomMargin=ScreenUtils.dp2px(0.0F);
        }
        ImageLoader.loadAvatar(getContext(), item.getAvatar(), iv_avatar);

        TUIImageView cb_status = (TUIImageView) holder.getView(R.id.cb_status);
        cb_status.setSelected(item.isCheck());
        cb_status.setOnClickListener(v -> onCheckClick(item, holder, v));
        // For example, age 23 shows as "23岁 | " followed by the address.
        holder.setText(R.id.tv_address, item.getAge() + "岁 | " + item.getAddress());
        holder.setText(R.id.tv_name, item.getNickName());
    }

}
