/*
 * Supplies ViewPager2 pages where the first page is a view given by the caller and every other
 * page is an empty placeholder layout. The page count follows the size of the string list, but the
 * strings themselves are never shown, because onBindViewHolder binds nothing.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.room.R;

import java.util.List;

public class ViewPager2Adapter extends RecyclerView.Adapter<ViewPager2Adapter.ViewHolder> {

    private Context context;
    private List<String> items;
    private View headerView;

    public ViewPager2Adapter(Context context, List<String> items, View headerView) {
        this.context = context;
        this.items = items;
        this.headerView = headerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 occurs only at position 0; the shared header view gets full-size layout params
        // before it is wrapped, because ViewPager2 requires its pages to fill the parent.
        if (viewType == 2) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.setLayoutParams(params);
            return new ViewHolder(headerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_empty_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, for example, position 0 is type 2 and positions 1 and 2 are type 1.
        return position == 0 ? 2 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
