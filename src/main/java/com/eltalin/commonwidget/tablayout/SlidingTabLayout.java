/*
 * A row of tab titles over a ViewPager (FlycoTabLayout's SlidingTabLayout as the screens use it): the
 * titles come from the pager's adapter or are given, a tap selects the page, the selected title is bold
 * with an underline colour, and a tab can show a count badge.
 */
package com.eltalin.commonwidget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int current;
    private float indicatorHeight = 2;
    private final android.graphics.Paint indicatorPaint = new android.graphics.Paint();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(Color.parseColor("#222222"));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The selected title's underline height in dp (0: none). */
    public void setIndicatorHeight(float height) {
        indicatorHeight = height;
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        android.view.View tab = tabs.getChildAt(current);
        if (tab != null && indicatorHeight > 0) {
            float height = indicatorHeight * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        String[] titles = new String[viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence t = viewPager.getAdapter().getPageTitle(i);
            titles[i] = t == null ? "" : t.toString();
        }
        setViewPager(viewPager, titles);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (position == current) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        current = viewPager.getCurrentItem();
        updateTabs();
    }

    public void notifyDataSetChanged() {
        if (viewPager != null) {
            setViewPager(viewPager);
        }
    }

    public void setCurrentTab(int position) {
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        } else {
            onPageSelected(position);
        }
    }

    public int getCurrentTab() {
        return current;
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    public TextView getTitleView(int position) {
        return (TextView) tabs.getChildAt(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Shows a count after the tab's title (a dot for 0 or less). */
    public void showMsg(int position, int num) {
        TextView tab = getTitleView(position);
        if (tab != null) {
            String title = tab.getText().toString().replaceAll(" [(•][0-9]*[)]?$", "");
            tab.setText(title + (num > 0 ? " (" + num + ")" : " •"));
        }
    }

    public void hideMsg(int position) {
        TextView tab = getTitleView(position);
        if (tab != null) {
            tab.setText(tab.getText().toString().replaceAll(" [(•][0-9]*[)]?$", ""));
        }
    }

    /** Shows count on the tab at position (hidden when count is 0 or less). */
    public void setMsgCount(int position, int count) {
        if (count > 0) {
            showMsg(position, count);
        } else {
            hideMsg(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(i == current ? Color.parseColor("#222222") : Color.parseColor("#999999"));
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        updateTabs();
        invalidate();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Shows a small picture after the tab's title (the gift tabs' star). */
    public void showTabIcon(int position, int iconRes) {
        TextView tab = getTitleView(position);
        if (tab != null) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        }
    }
}
