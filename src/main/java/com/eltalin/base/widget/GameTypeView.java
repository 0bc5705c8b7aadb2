/*
 * The icons of the games a game room offers, side by side.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalin.imageloader.ImageLoader;

import java.util.List;

import util.ScreenUtils;

public class GameTypeView extends LinearLayout {

    public GameTypeView(Context context) {
        this(context, null);
    }

    public GameTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImgUrls(List<String> imgUrls) {
        removeAllViews();
        int size = ScreenUtils.dpToPx(24);
        for (String url : imgUrls) {
            ImageView icon = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMarginEnd(ScreenUtils.dpToPx(4));
            addView(icon, lp);
            ImageLoader.loadImage(getContext(), url, icon);
        }
    }
}
