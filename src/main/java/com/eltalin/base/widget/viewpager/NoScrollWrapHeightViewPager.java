/*
 * A pager that only code turns (setNoScroll) and that is as tall as its tallest page.
 */
package com.eltalin.base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.eltalin.commonwidget.viewpager.NoScrollViewPager;

public class NoScrollWrapHeightViewPager extends NoScrollViewPager {

    public NoScrollWrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, height == 0 ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
