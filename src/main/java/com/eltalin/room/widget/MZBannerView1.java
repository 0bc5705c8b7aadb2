/*
 * The room pages' banner: MZBannerView with the names these pages call (indicator drawables given
 * unselected first, the indicator row, pausing and resuming the page turns).
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zhouwei.mzbanner.MZBannerView;

public class MZBannerView1<T> extends MZBannerView<T> {

    public MZBannerView1(Context context) {
        super(context);
    }

    public MZBannerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorDrawables(int unselectedRes, int selectedRes) {
        setIndicatorRes(selectedRes, unselectedRes);
    }

    /** The row of indicator dots (laid out in this RelativeLayout, after the pager). */
    public ViewGroup getIndicatorContainer() {
        return (ViewGroup) getChildAt(1);
    }

    public void pauseLoop() {
        pause();
    }

    public void resumeLoop() {
        start();
    }
}
