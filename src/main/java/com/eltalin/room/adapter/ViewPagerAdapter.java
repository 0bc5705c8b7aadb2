/*
 * Pages a fixed list of ready-made views, adding a view to the container when the pager asks for
 * its position and removing it when the pager discards that page. The view itself serves as the
 * page key, so isViewFromObject needs only an identity check.
 */
package com.eltalin.room.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    public ViewPagerAdapter( List<View> pageViews) {
        this.pageViews = pageViews;
    }

    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pageViews.get(position));
    }

    /**
     * 获取当前窗体界面数
     */
    @Override
    public int getCount() {
        return pageViews.size();
    }

    /**
     * 初始化position位置的界面
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Returns the same view it added; that view is the key later passed back to destroyItem
        // and isViewFromObject.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
