/*
 * A user's level badge on the profile page: the charm level (style 1, "M.") or the wealth level
 * (style 2, "Lv."), each in its own colour.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.eltalin.base.R;

public class CharmLevelView extends AppCompatTextView {

    public CharmLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level, int style) {
        setText((style == 2 ? "Lv." : "M.") + level);
        setTextColor(style == 2 ? Color.parseColor("#FF8817") : Color.parseColor("#FF6550"));
    }

    /** The level's badge, by LevelView's bands of ten (1-10 ... above 110); both styles share the badges. */
    public static int getLevelIconRes(int level, int style) {
        int[] badges = {R.mipmap.icon_level_label_1, R.mipmap.icon_level_label_2, R.mipmap.icon_level_label_3, R.mipmap.icon_level_label_4,
                R.mipmap.icon_level_label_5, R.mipmap.icon_level_label_6, R.mipmap.icon_level_label_7, R.mipmap.icon_level_label_8,
                R.mipmap.icon_level_label_9, R.mipmap.icon_level_label_10, R.mipmap.icon_level_label_11, R.mipmap.icon_level_label_12};
        return badges[Math.min(Math.max(level - 1, 0) / 10, badges.length - 1)];
    }
}
