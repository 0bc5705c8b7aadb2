/*
 * A LinearLayout (written after TUIFrameLayout) whose background comes from a BackgroundHelper configured by XML attributes. Solid
 * fill, stroke, corners, ripple and gradient can each be set for the default, pressed, selected,
 * focused and disabled states. The helper gets this view as its BackgroundTarget and calls
 * applyBackground to set the drawable it builds. Unlike the text and image variants, only init
 * runs after building, since a layout has no text color or image source to apply.
 */
package com.eltalin.base.widget.tui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uitarget.BackgroundTarget;

public class TUILinearLayout extends LinearLayout implements BackgroundTarget {
    /**
     * Set in every constructor through TUIView.buildUiHelper, so it is never null once construction ends.
     */
    private BackgroundHelper<BackgroundTarget> uiHelper;

    public TUILinearLayout(Context context) {
        super(context);
        // The code-only constructor has no attributes, so it takes the branch that builds a helper
        // with no TypedArray.
        uiHelper = TUIView.buildUiHelper(this, null);
    }

    public TUILinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Called after super so that getContext is available for obtainStyledAttributes.
        uiHelper = TUIView.buildUiHelper(this, attrs);
    }

    @Override
    public void applyBackground(@NonNull Drawable background) {
        // Overwrites whatever background the layout had, including one set by a plain
        // android:background attribute.
        setBackground(background);
    }

    /**
     * Returns the helper created during construction.
     */
    public BackgroundHelper<BackgroundTarget> getUiHelper() {
        return uiHelper;
    }
}
