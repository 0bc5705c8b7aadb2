/*
 * The nested scroll view that the app's scrolling pages extend (MonitorNestedScrollView).
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class FitNestedScrollView extends NestedScrollView {

    public FitNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
