/*
 * One page of a scroll view panel: the items of the page, bound by bindItem with the page index
 * (subPos), and the one marked item. A tap reports (position, page) to the panel's adapter, which
 * clears the mark on the other pages.
 */
package com.eltalin.wishgift.widget.scroll_view_panel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollViewPanelItemBaseAdapter<T extends ScrollViewPanelItemBaseAdapter.Selectable, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /** An item that the panel can mark as the chosen one. */
    public interface Selectable {
        boolean isSelect();

        void setSelect(boolean select);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, int subPos);
    }

    protected List<T> dataList = new ArrayList<>();
    protected OnItemSelectListener onItemSelectListener;
    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /** Marks the item at position of this page as the chosen one and clears the others. */
    public void selectItem(int position, int subPos) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSelect(i == position && subPos == pageIndex);
        }
        notifyDataSetChanged();
    }

    /** Clears the mark on this page. */
    public void clearSelection() {
        for (T item : dataList) {
            item.setSelect(false);
        }
        notifyDataSetChanged();
    }

    /** The marked item of this page, or null. */
    public T getSelectedItem() {
        for (T item : dataList) {
            if (item.isSelect()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, position, pageIndex);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected abstract void bindItem(VH holder, int position, int subPos);
}
