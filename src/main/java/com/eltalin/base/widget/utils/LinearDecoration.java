/*
 * A one-pixel divider between the rows of a linear list, in a colour, inset by start/end margins
 * that are filled with a background colour (so the inset matches the rows).
 */
package com.eltalin.base.widget.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final int startMargin;
    private final int endMargin;
    private final Paint linePaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    private LinearDecoration(Builder builder) {
        orientation = builder.orientation;
        size = builder.size;
        startMargin = builder.startMargin;
        endMargin = builder.endMargin;
        linePaint.setColor(builder.color);
        backgroundPaint.setColor(builder.backgroundColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                c.drawRect(child.getLeft(), top, child.getLeft() + startMargin, top + size, backgroundPaint);
                c.drawRect(child.getRight() - endMargin, top, child.getRight(), top + size, backgroundPaint);
                c.drawRect(child.getLeft() + startMargin, top, child.getRight() - endMargin, top + size, linePaint);
            } else {
                int left = child.getRight();
                c.drawRect(left, child.getTop(), left + size, child.getTop() + startMargin, backgroundPaint);
                c.drawRect(left, child.getBottom() - endMargin, left + size, child.getBottom(), backgroundPaint);
                c.drawRect(left, child.getTop() + startMargin, left + size, child.getBottom() - endMargin, linePaint);
            }
        }
    }

    public static class Builder {
        private int orientation = RecyclerView.VERTICAL;
        private int size = 1;
        private int color;
        private int backgroundColor;
        private int startMargin;
        private int endMargin;

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setStartMargin(int startMargin) {
            this.startMargin = startMargin;
            return this;
        }

        public Builder setEndMargin(int endMargin) {
            this.endMargin = endMargin;
            return this;
        }

        public Builder setBgColor(int backgroundColor) {
            return setBackgroundColor(backgroundColor);
        }

        public Builder setMarginLeft(int startMargin) {
            return setStartMargin(startMargin);
        }

        public Builder setMarginRight(int endMargin) {
            return setEndMargin(endMargin);
        }

        public LinearDecoration build() {
            return new LinearDecoration(this);
        }
    }
}
