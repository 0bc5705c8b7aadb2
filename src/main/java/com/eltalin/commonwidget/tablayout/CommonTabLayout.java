/*
 * A bottom tab bar: one icon-and-title item per TabEntity, side by side. Tapping an item makes it
 * the current tab and tells the listener (onTabReselect when it already was).
 */
package com.eltalin.commonwidget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.commonwidget.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnTabSelectListener;

public class CommonTabLayout extends LinearLayout {
    private final List<TabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabData(List<TabEntity> tabData) {
        tabs.clear();
        tabs.addAll(tabData);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab, this, false);
            ((TextView) item.findViewById(R.id.tv_tab_title)).setText(tabs.get(i).getTitle());
            final int position = i;
            item.setOnClickListener(v -> onTabClick(position));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            boolean selected = i == currentTab;
            TabEntity tab = tabs.get(i);
            ((ImageView) item.findViewById(R.id.iv_tab_icon)).setImageResource(selected ? tab.getSelectedIcon() : tab.getUnselectedIcon());
            ((TextView) item.findViewById(R.id.tv_tab_title)).setTextColor(selected ? Color.parseColor("#FF415E") : Color.parseColor("#6D7278"));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** Shows num unread items on the tab at position beside its title (0: a dot only, below 0: none). */
    public void showMsg(int position, int num) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        String title = tabs.get(position).getTitle();
        ((TextView) getChildAt(position).findViewById(R.id.tv_tab_title)).setText(num > 0 ? title + " " + num : num == 0 ? title + " •" : title);
    }
}
