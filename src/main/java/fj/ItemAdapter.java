/*
 * Feeds an ItemContainer: the items, a view per item, its holder and how it is bound. Changes to
 * the items are passed on to the attached container.
 */
package fj;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<D, VH extends ItemViewHolder> {
    private ItemContainer<D> container;
    protected List<D> data = new ArrayList<>();

    public void attachContainer(ItemContainer<D> container) {
        this.container = container;
    }

    public void setData(List<D> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public D getItem(int position) {
        return data.get(position);
    }

    public abstract View createView(Context context, int position);

    public abstract VH getViewHolder(View view, int position);

    public abstract void bindView(Context context, VH holder, View view, int position);

    public void notifyDataSetChanged() {
        if (container != null) {
            container.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {
        if (container != null) {
            container.notifyItemChanged(position);
        }
    }

    /** Takes the item out and the container's row with it. */
    public void removeItem(int position) {
        data.remove(position);
        if (container != null) {
            container.notifyItemRemoved(position);
        }
    }
}
