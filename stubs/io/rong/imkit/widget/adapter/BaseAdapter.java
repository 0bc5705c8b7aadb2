// Stand-in for io.rong.imkit.widget.adapter.BaseAdapter (RongCloud IM kit, not served): a RecyclerView adapter
// over a list of items, with header views above them, an empty view shown when there is no item, and an item
// click/long-click listener. Subclasses create and fill the item rows.
package io.rong.imkit.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }

    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_EMPTY = 200000;

    protected List<T> mDataList = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private int emptyLayoutId;
    private OnItemClickListener listener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public List<T> getData() {
        return mDataList;
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public void setDataCollection(List<T> data) {
        mDataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return mDataList.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + (showsEmpty() ? 1 : mDataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER + position;
        if (showsEmpty()) return TYPE_EMPTY;
        return getItemType(position - headers.size());
    }

    /** The row type of a data item (subclasses with more than one row type override). */
    protected int getItemType(int index) {
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_EMPTY) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false));
        }
        if (viewType >= TYPE_HEADER) {
            View header = headers.get(viewType - TYPE_HEADER);
            if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            holder.addView(header);
            return new ViewHolder(holder);
        }
        ViewHolder holder = onCreateItemHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition() - headers.size();
            if (listener != null) listener.onItemClick(v, holder, index);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition() - headers.size();
            return listener != null && listener.onItemLongClick(v, holder, index);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < headers.size() || showsEmpty()) return;
        onBindItem(holder, mDataList.get(position - headers.size()), position - headers.size());
    }

    protected abstract ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItem(ViewHolder holder, T item, int index);
}
