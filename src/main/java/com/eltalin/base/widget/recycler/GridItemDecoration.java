/*
 * Even gaps between the cells of a grid list: half the spacing on every side of each cell.
 */
package com.eltalin.base.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    private GridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }

    public static class Builder {
        private int spacing;

        /** The gap between cells, in pixels. */
        public Builder spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(spacing);
        }
    }
}
