/*
 * The tab at the screen's edge that stands for a docked video window: show/hide it, and a tap on
 * it asks (OnMaskClickListener) to bring the window back.
 */
package com.eltalin.base.widget.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class SideView extends AppCompatImageView {

    public interface OnMaskClickListener {
        void onClick();
    }

    public SideView(Context context) {
        super(context);
    }

    public SideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMaskClickListener(OnMaskClickListener listener) {
        setOnClickListener(v -> listener.onClick());
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
