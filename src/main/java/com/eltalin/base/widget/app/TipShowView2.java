/*
 * Inflates layout_tip_view_2 into itself and keeps its tip_content_tv text view in contentText.
 * The constructor runs the empty init first, then initViews.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.R;

public class TipShowView2 extends LinearLayout {
    private final Context context;
    /**
     * Assigned once in initViews from the inflated layout.
     */
    private TextView contentText;

    public TipShowView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
        initViews();
    }

    public void init(Context context, AttributeSet attrs) {

    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_tip_view_2, this, true);
        contentText = contentView.findViewById(R.id.tip_content_tv);
    }
}
