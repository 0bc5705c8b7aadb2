/*
 * Binds one page of wish gifts as grid cells showing an icon, name, worth and currency icon, with
 * a red outline on the selected entry. Clicking a gift whose id WishGiftCallShowPushImplFragment
 * already contains only shows a duplicate toast. Any other click notifies the registered listener
 * first and then marks the item through selectItem.
 */
package com.eltalin.wishgift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.wishgift.R;
import com.eltalin.wishgift.fragment.WishGiftCallShowPushImplFragment;
import com.eltalin.wishgift.widget.scroll_view_panel.ScrollViewPanelItemBaseAdapter;

import util.ToastUtils;

public class WishGiftCallSelectItemAdapter extends ScrollViewPanelItemBaseAdapter<WishGiftData, WishGiftCallSelectItemAdapter.WishGiftSelectItemVH> {


    /**
     * Defaults to 1. It must be set before cells are bound, because bindItem reads it for every
     * cell to choose the currency icon.
     */
    private int currencyType = 1;

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    @NonNull
    @Override
    public WishGiftSelectItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wish_gift_call_select_item, parent, false);
        return new WishGiftSelectItemVH(view);
    }

    @Override
    protected void bindItem(WishGiftSelectItemVH holder, int position, int subPos) {
        // Highlighting follows the data item's isSelect flag, not view state. The null background
        // clears an outline left on a recycled cell.
        WishGiftData giftItemData = dataList.get(position);
        if (giftItemData.isSelect()) {
            holder.rootLayout.setBackgroundResource(R.drawable.round_red_line_bg);
        } else {
            holder.rootLayout.setBackground(null);
        }
        // A currencyType of 1 shows icon_gift_zuanshi; every other value shows icon_diamond.
        ImageLoader.loadResource(holder.priceTagView.getContext(), (currencyType == 1) ? R.mipmap.icon_gift_zuanshi : R.mipmap.icon_diamond, holder.priceTagView);
        ImageLoader.load(holder.giftIconView.getContext(), giftItemData.giftIcon, holder.giftIconView);

        holder.nameView.setText(giftItemData.giftName);

        holder.priceView.setText(String.valueOf(giftItemData.giftWorth));
        // The click listener is replaced on every bind, so it always refers to the item, position
        // and subPos the cell currently shows.
        holder.rootLayout.setOnClickListener(v -> onItemClicked(giftItemData, position, subPos, v));

    }

    /**
     * The duplicate check runs first, so a gift that is already contained never reaches the
     * listener and never changes the selection.
     */
    private void onItemClicked(WishGiftData giftItemData, int position, int subPos, View v) {


        if (WishGiftCallShowPushImplFragment.containsGiftId(giftItemData.giftId)) {
            ToastUtils.show("心愿礼物重复");
            return;
        }

        // The listener is told about the selection before selectItem marks it on this page.
        if (onItemSelectListener != null) onItemSelectListener.onItemSelect(position, subPos);
        selectItem(position, subPos);
    }


    public static class WishGiftSelectItemVH extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;
        private ImageView giftIconView, priceTagView;
        private TextView nameView, priceView;

        public WishGiftSelectItemVH(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            giftIconView = itemView.findViewById(R.id.iv_gift_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            priceTagView = itemView.findViewById(R.id.img_price_tag);
        }
    }
}
