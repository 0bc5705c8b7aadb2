/*
 * A plain View (written after TUIFrameLayout) whose background comes from a BackgroundHelper configured by XML attributes. Solid
 * fill, stroke, corners, ripple and gradient can each be set for the default, pressed, selected,
 * focused and disabled states. The helper gets this view as its BackgroundTarget and calls
 * applyBackground to set the drawable it builds. Unlike the text and image variants, only init
 * runs after building, since a layout has no text color or image source to apply.
 */
package com.eltalin.base.widget.tui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.R;

import uitarget.BackgroundTarget;

public class TUIView extends View implements BackgroundTarget {
    /**
     * Set in every constructor through buildUiHelper, so it is never null once construction ends.
     */
    private BackgroundHelper<BackgroundTarget> uiHelper;

    public TUIView(Context context) {
        super(context);
        // The code-only constructor has no attributes, so it takes the branch that builds a helper
        // with no TypedArray.
        uiHelper = buildUiHelper(this, null);
    }

    public TUIView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Called after super so that getContext is available for obtainStyledAttributes.
        uiHelper = buildUiHelper(this, attrs);
    }

    /**
     * Builds the helper of a TUI view or layout (TUILinearLayout and TUIRelativeLayout use it too;
     * their styleables hold the same tui_bg_* attributes as TUIView's).
     */
    static <V extends View & BackgroundTarget> BackgroundHelper<BackgroundTarget> buildUiHelper(V view, @Nullable AttributeSet attrs) {
        BackgroundHelper<BackgroundTarget> uiHelper;
        if (attrs == null) {
            // With no TypedArray and no indices recorded, init is never called, so no background
            // is applied at construction time.
            uiHelper = new BackgroundHelper.Builder<BackgroundTarget>(view, null).build();
        } else {
            // Reads only the TUIView styleable. Every index passed to the builder below
            // must come from that same styleable to line up with this array.
            TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.TUIView);
            // Each builder call records which index in the TypedArray supplies one background
            // property for one state. The builder holds the array, so the helper can read those
            // indices once build returns.
            uiHelper = new BackgroundHelper.Builder<BackgroundTarget>(view, typedArray)
                    .solidDefault(R.styleable.TUIView_tui_bg_solid_default)
                    .solidPressed(R.styleable.TUIView_tui_bg_solid_pressed)
                    .solidSelected(R.styleable.TUIView_tui_bg_solid_selected)
                    .solidFocused(R.styleable.TUIView_tui_bg_solid_focused)
                    .solidDisabled(R.styleable.TUIView_tui_bg_solid_disabled)
                    .strokeDefault(R.styleable.TUIView_tui_bg_stroke_default)
                    .strokePressed(R.styleable.TUIView_tui_bg_stroke_pressed)
                    .strokeSelected(R.styleable.TUIView_tui_bg_stroke_selected)
                    .strokeFocused(R.styleable.TUIView_tui_bg_stroke_focused)
                    .strokeDisabled(R.styleable.TUIView_tui_bg_stroke_disabled)
                    .strokeColorDefault(R.styleable.TUIView_tui_bg_strokeColor_default)
                    .strokeColorPressed(R.styleable.TUIView_tui_bg_strokeColor_pressed)
                    .strokeColorSelected(R.styleable.TUIView_tui_bg_strokeColor_selected)
                    .strokeColorFocused(R.styleable.TUIView_tui_bg_strokeColor_focused)
                    .strokeColorDisabled(R.styleable.TUIView_tui_bg_strokeColor_disabled)
                    .corner(R.styleable.TUIView_tui_bg_corner)
                    .cornerTopLeft(R.styleable.TUIView_tui_bg_corner_topLeft)
                    .cornerTopRight(R.styleable.TUIView_tui_bg_corner_topRight)
                    .cornerBottomRight(R.styleable.TUIView_tui_bg_corner_bottomRight)
                    .cornerBottomLeft(R.styleable.TUIView_tui_bg_corner_bottomLeft)
                    .ripplePressed(R.styleable.TUIView_tui_bg_ripplePressed)
                    .gradientStartColorDefault(R.styleable.TUIView_tui_bg_gradientStartColor_default)
                    .gradientStartColorPressed(R.styleable.TUIView_tui_bg_gradientStartColor_pressed)
                    .gradientStartColorSelected(R.styleable.TUIView_tui_bg_gradientStartColor_selected)
                    .gradientStartColorFocused(R.styleable.TUIView_tui_bg_gradientStartColor_focused)
                    .gradientStartColorDisabled(R.styleable.TUIView_tui_bg_gradientStartColor_disabled)
                    .gradientCenterColorDefault(R.styleable.TUIView_tui_bg_gradientCenterColor_default)
                    .gradientCenterColorPressed(R.styleable.TUIView_tui_bg_gradientCenterColor_pressed)
                    .gradientCenterColorSelected(R.styleable.TUIView_tui_bg_gradientCenterColor_selected)
                    .gradientCenterColorFocused(R.styleable.TUIView_tui_bg_gradientCenterColor_focused)
                    .gradientCenterColorDisabled(R.styleable.TUIView_tui_bg_gradientCenterColor_disabled)
                    .gradientEndColorDefault(R.styleable.TUIView_tui_bg_gradientEndColor_default)
                    .gradientEndColorPressed(R.styleable.TUIView_tui_bg_gradientEndColor_pressed)
                    .gradientEndColorSelected(R.styleable.TUIView_tui_bg_gradientEndColor_selected)
                    .gradientEndColorFocused(R.styleable.TUIView_tui_bg_gradientEndColor_focused)
                    .gradientEndColorDisabled(R.styleable.TUIView_tui_bg_gradientEndColor_disabled)
                    .gradientDirectionDefault(R.styleable.TUIView_tui_bg_gradientDirection_default)
                    .gradientDirectionPressed(R.styleable.TUIView_tui_bg_gradientDirection_pressed)
                    .gradientDirectionSelected(R.styleable.TUIView_tui_bg_gradientDirection_selected)
                    .gradientDirectionFocused(R.styleable.TUIView_tui_bg_gradientDirection_focused)
                    .gradientDirectionDisabled(R.styleable.TUIView_tui_bg_gradientDirection_disabled)
                    .build();
            // Runs while the TypedArray is still valid, before recycle below.
            uiHelper.init();
            // Recycled last, since a TypedArray must not be used after recycle. Any call that
            // reads attributes belongs above this line.
            typedArray.recycle();
        }
        return uiHelper;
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
