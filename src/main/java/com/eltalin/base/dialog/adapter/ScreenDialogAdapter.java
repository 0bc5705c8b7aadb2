/*
 * Shows filter groups, each with a title and a nested four-column grid of options built by
 * ScreenItemDialogAdapter. Taps on an option's text are forwarded through ItemClickListener with
 * the group's row position and the option's index, so the owner can update the right entry.
 */
package com.eltalin.base.dialog.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.sayu.ScreenEntity;
import com.eltalin.base.network.entity.sayu.ScreenItemEntity;

public class ScreenDialogAdapter extends BaseQuickAdapter<ScreenEntity, BaseViewHolder> {

    /**
     * Must be set through setItemClickListener before any option is tapped, because the nested
     * click handler calls it without a null check.
     */
    public ItemClickListener itemClickListener;

    public ScreenDialogAdapter() {
        super(R.layout.item_screen);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScreenEntity item) {
        holder.setText(R.id.title_layout, item.getName());

        RecyclerView gamblingRecyclerView = (RecyclerView) holder.getView(R.id.list_rv);
        // A new layout manager and a new adapter are created on every bind, so the grid is rebuilt
        // from item.getItemList each time the row rebinds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gamblingRecyclerView.setLayoutManager(gridLayoutManager);

        BaseQuickAdapter<ScreenItemEntity, BaseViewHolder> adapter = new ScreenItemDialogAdapter();
        gamblingRecyclerView.setAdapter(adapter);
        adapter.setList(item.getItemList());

        adapter.addChildClickViewIds(R.id.item_tv);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {

            ScreenItemEntity itemEntity = (ScreenItemEntity) adapter1.getItem(position);

            // getLayoutPosition is read at click time, not at bind time, so it reflects where the
            // group row currently sits.
            itemClickListener.onItemClick(holder.getLayoutPosition(), position, itemEntity);

        });

    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int parentPosition, int childPosition, ScreenItemEntity screenItemEntity);
    }
}
