/*
 * Splits a wish gift list into pages for a panel selector. The base adapter keeps one item adapter
 * per page in itemAdapters, each built by createItemAdapter, and every page view shows its item
 * adapter in a nested four-column grid. currencyType is handed to each item adapter when it is
 * built, and every item adapter reports selections back through updateSelection.
 */
package com.eltalin.wishgift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.wishgift.R;
import com.eltalin.wishgift.widget.scroll_view_panel.ScrollViewPanelBaseAdapter;
import com.eltalin.wishgift.widget.scroll_view_panel.ScrollViewPanelItemBaseAdapter;

import java.util.List;

public class WishGiftCallSelectAdapter extends ScrollViewPanelBaseAdapter<WishGiftData, WishGiftCallSelectAdapter.WishGiftSelectViewHolder> {

    /**
     * Defaults to 1. setCurrencyType changes it only for item adapters created afterwards;
     * existing ones keep the value they were given.
     */
    private int currencyType = 1;

    @NonNull
    @Override
    public WishGiftCallSelectAdapter.WishGiftSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wish_call_gift_select, parent, false);
        return new WishGiftCallSelectAdapter.WishGiftSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WishGiftCallSelectAdapter.WishGiftSelectViewHolder holder, int position) {
        // A fresh four-column grid manager is set on every bind, replacing whatever manager the
        // recycled page view had before.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.recyclerView.getContext(), 4));
        ScrollViewPanelItemBaseAdapter<WishGiftData, ?> adapter =
                itemAdapters.get(position);
        // The listener is registered again on each bind, so a selection in any page is forwarded
        // to this adapter's updateSelection.
        adapter.setOnItemSelectListener(this::updateSelection);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    protected ScrollViewPanelItemBaseAdapter<WishGiftData, ?> createItemAdapter(List<WishGiftData> list, int position) {
        WishGiftCallSelectItemAdapter adapter = new WishGiftCallSelectItemAdapter();
        adapter.setPageIndex(position);
        adapter.setCurrencyType(currencyType);
        adapter.setDataList(list);
        return adapter;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public static class WishGiftSelectViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public WishGiftSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_content_list);
        }
    }
}
