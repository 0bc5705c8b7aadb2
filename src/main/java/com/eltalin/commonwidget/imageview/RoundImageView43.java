/*
 * A rounded picture in portrait 3:4: its height is four thirds of the width it is given (the find tab's
 * list cards).
 */
package com.eltalin.commonwidget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.eltalin.commonwidget.RoundImageView;

public class RoundImageView43 extends RoundImageView {

    public RoundImageView43(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 4 / 3);
    }
}
