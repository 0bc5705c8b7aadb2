/*
 * A round progress ring (a song's download): the circleprogress library's CircleProgress.
 */
package com.eltalin.commonwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.CircleProgress;

public class CircleProgressView extends CircleProgress {
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
