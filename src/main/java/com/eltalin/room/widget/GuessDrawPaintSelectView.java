/*
 * The guess-and-draw board's tool picker: tab 0 the brush sizes, 1 the colours, 2 the eraser sizes. showTab shows a
 * tab's choices; a tapped choice is handed to the listener as (tab, value) and kept as the tab's current value.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuessDrawPaintSelectView extends LinearLayout {
    private static final int[][] VALUES = {
            {4, 8, 16},
            {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN},
            {20, 40, 60}};
    private final int[] current = {8, Color.BLACK, 40};
    private int currentType = -1;
    private OnSelectItemListener listener;

    public interface OnSelectItemListener {
        void onSelect(int type, int value);
    }

    public GuessDrawPaintSelectView(Context context) {
        this(context, null);
    }

    public GuessDrawPaintSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }

    public void showTab(int type) {
        currentType = type;
        removeAllViews();
        for (int value : VALUES[type]) {
            TextView choice = new TextView(getContext());
            choice.setGravity(Gravity.CENTER);
            choice.setPadding(16, 8, 16, 8);
            if (type == 1) {
                choice.setBackgroundColor(value);
                choice.setText(" ");
            } else {
                choice.setText(String.valueOf(value));
            }
            choice.setSelected(value == current[type]);
            choice.setOnClickListener(v -> {
                current[type] = value;
                if (listener != null) {
                    listener.onSelect(type, value);
                }
                hide();
            });
            addView(choice);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public int getCurrentType() {
        return currentType;
    }

    public int getPaintSize() {
        return current[0];
    }

    public int getPaintColor() {
        return current[1];
    }

    public int getEraserSize() {
        return current[2];
    }

    public int getPaintBgColor() {
        return Color.WHITE;
    }
}
