/*
 * The post page's video player (the long and the normal video layouts): the standard player with
 * its own controls; the page sets the video's width and height ratio and its poster.
 */
package com.eltalin.moduledynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CustomJZVD extends JzvdStd {

    public CustomJZVD(Context context) {
        super(context);
    }

    public CustomJZVD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
