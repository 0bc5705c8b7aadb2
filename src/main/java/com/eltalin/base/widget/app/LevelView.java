/*
 * Displays a user level either as a default icon for level 0, or as a band icon plus the number on
 * a band background, with one band per ten levels. setLevel(String) parses the text and delegates
 * to setLevel(int), which toggles the three child views and picks the drawables. setLevel relies
 * on the fields filled by initViews, which the constructor runs first.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.R;

public class LevelView extends LinearLayout {
    private Context context;
    private View rootView;
    private LinearLayout levelLayout;
    private ImageView defaultLevelIcon;
    private ImageView levelIcon;
    private TextView levelText;

    public LevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_level, this, true);
        levelLayout = rootView.findViewById(R.id.item_layout);
        defaultLevelIcon = rootView.findViewById(R.id.default_level_iv);
        levelIcon = rootView.findViewById(R.id.level_icon);
        levelText = rootView.findViewById(R.id.level_tv);
    }

    /**
     * Empty or null text returns at once and keeps whatever level was shown before. Unparseable
     * text such as "abc" becomes level 0 and shows the default icon.
     */
    public void setLevel(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int level = 0;
        try {
            level = Integer.parseInt(value);
        } catch (Exception ex) {
            // not a number: show level 0
        }
        setLevel(level);
    }

    /**
     * Level 0 shows only defaultLevelIcon. Any other value hides it and shows levelIcon and
     * levelLayout, whose text is the number itself.
     */
    public void setLevel(int level) {
        if (level == 0) {
            defaultLevelIcon.setVisibility(VISIBLE);
            levelIcon.setVisibility(GONE);
            levelLayout.setVisibility(GONE);
        } else {
            defaultLevelIcon.setVisibility(GONE);
            levelIcon.setVisibility(VISIBLE);
            levelLayout.setVisibility(VISIBLE);
            levelText.setText(String.valueOf(level));
            // Bands are chosen by upper bound, checked in ascending order. For example, 35 fails
            // the 10, 20 and 30 checks and matches 40, giving label_4 on the 31_40 background.
            // Negative levels also land in this first branch because they are non-zero and at most
            // 10.
            if (level <= 10) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_1);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_0_10);
            } else if (level <= 20) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_2);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_11_20);
            } else if (level <= 30) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_3);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_21_30);
            } else if (level <= 40) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_4);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_31_40);
            } else if (level <= 50) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_5);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_41_50);
            } else if (level <= 60) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_6);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_51_60);
            } else if (level <= 70) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_7);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_61_70);
            } else if (level <= 80) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_8);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_71_80);
            } else if (level <= 90) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_9);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_81_90);
            } else if (level <= 100) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_10);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_91_100);
            } else if (level <= 110) {
                levelIcon.setImageResource(R.mipmap.icon_level_label_11);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_101_110);
            } else {
                levelIcon.setImageResource(R.mipmap.icon_level_label_12);
                levelLayout.setBackgroundResource(R.mipmap.icon_level_111_120);
            }
        }
    }
}
