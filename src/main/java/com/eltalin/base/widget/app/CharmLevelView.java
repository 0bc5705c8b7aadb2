/*
 * A user's level badge on the profile page: the charm level (style 1, "M.") or the wealth level
 * (style 2, "Lv."), each in its own colour.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CharmLevelView extends AppCompatTextView {

    public CharmLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level, int style) {
        setText((style == 2 ? "Lv." : "M.") + level);
        setTextColor(style == 2 ? Color.parseColor("#FF8817") : Color.parseColor("#FF6550"));
    }
}
