/*
 * A small badge with a user's level: kind 2 the rich (wealth) grade, 1 the charm grade.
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

    public void setLevel(int level, int kind) {
        setText("Lv" + level);
        setTextColor(kind == 2 ? Color.parseColor("#E6A23C") : Color.parseColor("#FF5A8A"));
    }
}
