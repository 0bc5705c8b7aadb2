/*
 * An ImageView whose background and image source come from a BackgroundHelper configured by XML
 * attributes. Background fill, stroke, corners, ripple and gradient, plus an image and tint, can
 * each be set per state: default, pressed, selected, focused and disabled. The helper gets this
 * view as its BackgroundTarget and calls applyBackground for the background. Once built and
 * initialized, it is told to apply the image source during construction.
 */
package com.eltalin.base.widget.tui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.R;

import uitarget.BackgroundTarget;

public class TUIImageView extends ImageView implements BackgroundTarget {
    /**
     * Assigned in the only constructor, so it is non-null for the life of the view.
     */
    private BackgroundHelper<BackgroundTarget> uiHelper;

    public TUIImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The helper is built after super so that getContext and this view are usable by the
        // builder.
        initUiHelper(attrs);
    }

    private void initUiHelper(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            // With no XML attributes, neither init nor applyImageSrc runs, so the view keeps
            // whatever background and image the ImageView constructor gave it.
            uiHelper = new BackgroundHelper.Builder<BackgroundTarget>(this, null).build();
        } else {
            // Uses the TUIImageView styleable; every index passed to the builder must come from it
            // so that it lines up with this array.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TUIImageView);
            // The first group of calls maps per-state background attributes. The src and srcTint
            // calls pair an image with its tint for each of the five states, which the helper
            // applies through applyImageSrc.
            uiHelper = new BackgroundHelper.Builder<BackgroundTarget>(this, typedArray)
                    .solidDefault(R.styleable.TUIImageView_tui_bg_solid_default)
                    .solidPressed(R.styleable.TUIImageView_tui_bg_solid_pressed)
                    .solidSelected(R.styleable.TUIImageView_tui_bg_solid_selected)
                    .solidFocused(R.styleable.TUIImageView_tui_bg_solid_focused)
                    .solidDisabled(R.styleable.TUIImageView_tui_bg_solid_disabled)
                    .strokeDefault(R.styleable.TUIImageView_tui_bg_stroke_default)
                    .strokePressed(R.styleable.TUIImageView_tui_bg_stroke_pressed)
                    .strokeSelected(R.styleable.TUIImageView_tui_bg_stroke_selected)
                    .strokeFocused(R.styleable.TUIImageView_tui_bg_stroke_focused)
                    .strokeDisabled(R.styleable.TUIImageView_tui_bg_stroke_disabled)
                    .strokeColorDefault(R.styleable.TUIImageView_tui_bg_strokeColor_default)
                    .strokeColorPressed(R.styleable.TUIImageView_tui_bg_strokeColor_pressed)
                    .strokeColorSelected(R.styleable.TUIImageView_tui_bg_strokeColor_selected)
                    .strokeColorFocused(R.styleable.TUIImageView_tui_bg_strokeColor_focused)
                    .strokeColorDisabled(R.styleable.TUIImageView_tui_bg_strokeColor_disabled)
                    .corner(R.styleable.TUIImageView_tui_bg_corner)
                    .cornerTopLeft(R.styleable.TUIImageView_tui_bg_corner_topLeft)
                    .cornerTopRight(R.styleable.TUIImageView_tui_bg_corner_topRight)
                    .cornerBottomRight(R.styleable.TUIImageView_tui_bg_corner_bottomRight)
                    .cornerBottomLeft(R.styleable.TUIImageView_tui_bg_corner_bottomLeft)
                    .ripplePressed(R.styleable.TUIImageView_tui_bg_ripplePressed)
                    .gradientStartColorDefault(R.styleable.TUIImageView_tui_bg_gradientStartColor_default)
                    .gradientStartColorPressed(R.styleable.TUIImageView_tui_bg_gradientStartColor_pressed)
                    .gradientStartColorSelected(R.styleable.TUIImageView_tui_bg_gradientStartColor_selected)
                    .gradientStartColorFocused(R.styleable.TUIImageView_tui_bg_gradientStartColor_focused)
                    .gradientStartColorDisabled(R.styleable.TUIImageView_tui_bg_gradientStartColor_disabled)
                    .gradientCenterColorDefault(R.styleable.TUIImageView_tui_bg_gradientCenterColor_default)
                    .gradientCenterColorPressed(R.styleable.TUIImageView_tui_bg_gradientCenterColor_pressed)
                    .gradientCenterColorSelected(R.styleable.TUIImageView_tui_bg_gradientCenterColor_selected)
                    .gradientCenterColorFocused(R.styleable.TUIImageView_tui_bg_gradientCenterColor_focused)
                    .gradientCenterColorDisabled(R.styleable.TUIImageView_tui_bg_gradientCenterColor_disabled)
                    .gradientEndColorDefault(R.styleable.TUIImageView_tui_bg_gradientEndColor_default)
                    .gradientEndColorPressed(R.styleable.TUIImageView_tui_bg_gradientEndColor_pressed)
                    .gradientEndColorSelected(R.styleable.TUIImageView_tui_bg_gradientEndColor_selected)
                    .gradientEndColorFocused(R.styleable.TUIImageView_tui_bg_gradientEndColor_focused)
                    .gradientEndColorDisabled(R.styleable.TUIImageView_tui_bg_gradientEndColor_disabled)
                    .gradientDirectionDefault(R.styleable.TUIImageView_tui_bg_gradientDirection_default)
                    .gradientDirectionPressed(R.styleable.TUIImageView_tui_bg_gradientDirection_pressed)
                    .gradientDirectionSelected(R.styleable.TUIImageView_tui_bg_gradientDirection_selected)
                    .gradientDirectionFocused(R.styleable.TUIImageView_tui_bg_gradientDirection_focused)
                    .gradientDirectionDisabled(R.styleable.TUIImageView_tui_bg_gradientDirection_disabled)
                    .srcDefault(R.styleable.TUIImageView_tui_src_default)
                    .srcTintDefault(R.styleable.TUIImageView_tui_srcTint_default)
                    .srcPressed(R.styleable.TUIImageView_tui_src_pressed)
                    .srcTintPressed(R.styleable.TUIImageView_tui_srcTint_pressed)
                    .srcSelected(R.styleable.TUIImageView_tui_src_selected)
                    .srcTintSelected(R.styleable.TUIImageView_tui_srcTint_selected)
                    .srcFocused(R.styleable.TUIImageView_tui_src_focused)
                    .srcTintFocused(R.styleable.TUIImageView_tui_srcTint_focused)
                    .srcDisabled(R.styleable.TUIImageView_tui_src_disabled)
                    .srcTintDisabled(R.styleable.TUIImageView_tui_srcTint_disabled)
                    .build();
            // init comes before applyImageSrc and both run before recycle, so both have a valid
            // TypedArray.
            uiHelper.init();
            uiHelper.applyImageSrc();
            // Recycled last, since a TypedArray must not be used after recycle. New attribute
            // reads must be placed above this line.
            typedArray.recycle();
        }
    }

    @Override
    public void applyBackground(@NonNull Drawable background) {
        // Replaces the view's current background with the drawable the helper built.
        setBackground(background);
    }

    public void setSourceDrawable(@NonNull Drawable drawable) {
        // Routes through setImageDrawable, so the new drawable replaces any image set from XML or
        // by an earlier call.
        setImageDrawable(drawable);
    }

    public BackgroundHelper<BackgroundTarget> getUiHelper() {
        // Returns the helper created in the constructor.
        return uiHelper;
    }

}
