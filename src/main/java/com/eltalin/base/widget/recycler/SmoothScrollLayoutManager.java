/*
 * A vertical LinearLayoutManager for message lists: smoothScrollToPosition glides to the row
 * (snapping its end into view) instead of jumping.
 */
package com.eltalin.base.widget.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_END;
            }
        };
        scroller.setTargetPosition(Math.max(0, Math.min(position, recyclerView.getAdapter().getItemCount() - 1)));
        startSmoothScroll(scroller);
    }
}
