/*
 * Even gaps between the cells of a grid of spanCount columns (and at its edges when includeEdge).
 */
package com.eltalin.base.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private boolean includeEdge;
    private boolean enabled = true;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!enabled) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    /** A disabled decoration leaves no gaps. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Equal gaps at the grid's edges too, as between its cells. */
    public void setEqualSpacing(boolean equalSpacing) {
        this.includeEdge = equalSpacing;
    }
}
