/*
 * An ImageView that sizes itself square from the width it is offered and, through
 * BackgroundTarget, sets any background drawable it is handed.
 */
package com.eltalin.base.widget.tui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import uitarget.BackgroundTarget;

public class TUIFImageView extends ImageView implements BackgroundTarget {
    private BackgroundHelper<BackgroundTarget> uiHelper;

    @Override
    public void applyBackground(@NonNull Drawable background) {
        setBackground(background);
    }

    public BackgroundHelper<BackgroundTarget> getUiHelper() {
        return uiHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // square: the height follows the measured width
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Uses the spec size, not the width super measured. With a 300 px spec, both sides become
        // 300 even if super chose a smaller width.
        setMeasuredDimension(width, (int) (width * 1f));
    }

    protected TUIFImageView() {
        super(null);
    }

    public TUIFImageView(Context context) {
        super(context);
    }

    public TUIFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
