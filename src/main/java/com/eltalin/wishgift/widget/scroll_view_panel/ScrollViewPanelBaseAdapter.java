/*
 * The pages of a scroll view panel: setDataList cuts the list into pages of PAGE_SIZE items, each
 * shown by an item adapter that the subclass builds (createItemAdapter). One item of all pages is
 * the chosen one; a choice on one page clears the others (updateSelection).
 */
package com.eltalin.wishgift.widget.scroll_view_panel;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollViewPanelBaseAdapter<T extends ScrollViewPanelItemBaseAdapter.Selectable, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /** Four columns by two rows. */
    public static final int PAGE_SIZE = 8;

    protected final List<ScrollViewPanelItemBaseAdapter<T, ?>> itemAdapters = new ArrayList<>();

    public void setDataList(List<T> list) {
        itemAdapters.clear();
        for (int start = 0, page = 0; start < list.size(); start += PAGE_SIZE, page++) {
            itemAdapters.add(createItemAdapter(new ArrayList<>(list.subList(start, Math.min(start + PAGE_SIZE, list.size()))), page));
        }
        notifyDataSetChanged();
    }

    protected abstract ScrollViewPanelItemBaseAdapter<T, ?> createItemAdapter(List<T> list, int position);

    /** An item of a page was chosen: the other pages lose their mark. */
    protected void updateSelection(int position, int subPos) {
        for (ScrollViewPanelItemBaseAdapter<T, ?> adapter : itemAdapters) {
            if (adapter.getPageIndex() != subPos) {
                adapter.clearSelection();
            }
        }
    }

    /** The chosen item of all pages, or null. */
    public T getSelectedGift() {
        for (ScrollViewPanelItemBaseAdapter<T, ?> adapter : itemAdapters) {
            T item = adapter.getSelectedItem();
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return itemAdapters.size();
    }
}
