/*
 * A panel of pages that scroll sideways one at a time (a horizontal list snapping to pages), each
 * page a grid of the content adapter's items.
 */
package com.eltalin.wishgift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.wishgift.widget.scroll_view_panel.ScrollViewPanelBaseAdapter;
import com.eltalin.wishgift.widget.scroll_view_panel.ScrollViewPanelItemBaseAdapter;

import java.util.List;

public class ScrollViewPanelView<T extends ScrollViewPanelItemBaseAdapter.Selectable> extends FrameLayout {
    private final RecyclerView pages;
    private ScrollViewPanelBaseAdapter<T, ?> contentAdapter;

    public ScrollViewPanelView(Context context) {
        this(context, null);
    }

    public ScrollViewPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pages);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentAdapter(ScrollViewPanelBaseAdapter<T, ?> adapter) {
        this.contentAdapter = adapter;
        pages.setAdapter(adapter);
    }

    public void setDataList(List<T> list) {
        if (contentAdapter != null) {
            contentAdapter.setDataList(list);
        }
    }
}
