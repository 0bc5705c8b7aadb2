/*
 * A TextView (written after TUIEditText) whose background, text colors and four compound drawables come from a
 * BackgroundHelper configured by XML attributes. Each visual property can be set for the default,
 * pressed, selected, focused and disabled states. The helper is given this view as its
 * TextViewTarget and calls back into applyBackground, applyCompoundDrawables and applyTextColors
 * to push the results onto the view. The helper is built in the constructor, set up once from the
 * XML attributes, and refreshed whenever the view's size changes.
 */
package com.eltalin.base.widget.tui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.R;

import uitarget.TextViewTarget;

public class TUITextView extends TextView implements TextViewTarget {
    /**
     * Assigned in both branches of initUiHelper during construction, so it is non-null by the time
     * any size change or getter call happens.
     */
    private BackgroundHelper<TextViewTarget> uiHelper;

    /**
     * Passes textViewStyle as the default style attribute so the theme's usual text view styling
     * still applies when only attrs are given.
     */
    public TUITextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TUITextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must be created after super returns, because the builder receives this view
        // and getContext must already be usable.
        initUiHelper(attrs);
    }

    private void initUiHelper(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            // Without XML attributes, the helper gets no TypedArray and no indices, and init and
            // the apply calls are skipped, so nothing is pushed onto the view here.
            uiHelper = new BackgroundHelper.Builder<TextViewTarget>(this, null).build();
        } else {
            // Reads only the attributes declared in the TUITextView styleable. Each index passed
            // below must belong to that same styleable, or the builder would read the wrong slot.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TUITextView);
            // Each builder call records which TypedArray index supplies one property. Solid fill,
            // stroke width and color, corners, ripple and gradient colors and direction are given
            // per state. After those come text colors and, for each of the four sides, a
            // drawable's size, alignment and per-state image and tint.
            uiHelper = new BackgroundHelper.Builder<TextViewTarget>(this, typedArray)
                    .solidDefault(R.styleable.TUITextView_tui_bg_solid_default)
                    .solidPressed(R.styleable.TUITextView_tui_bg_solid_pressed)
                    .solidSelected(R.styleable.TUITextView_tui_bg_solid_selected)
                    .solidFocused(R.styleable.TUITextView_tui_bg_solid_focused)
                    .solidDisabled(R.styleable.TUITextView_tui_bg_solid_disabled)
                    .strokeDefault(R.styleable.TUITextView_tui_bg_stroke_default)
                    .strokePressed(R.styleable.TUITextView_tui_bg_stroke_pressed)
                    .strokeSelected(R.styleable.TUITextView_tui_bg_stroke_selected)
                    .strokeFocused(R.styleable.TUITextView_tui_bg_stroke_focused)
                    .strokeDisabled(R.styleable.TUITextView_tui_bg_stroke_disabled)
                    .strokeColorDefault(R.styleable.TUITextView_tui_bg_strokeColor_default)
                    .strokeColorPressed(R.styleable.TUITextView_tui_bg_strokeColor_pressed)
                    .strokeColorSelected(R.styleable.TUITextView_tui_bg_strokeColor_selected)
                    .strokeColorFocused(R.styleable.TUITextView_tui_bg_strokeColor_focused)
                    .strokeColorDisabled(R.styleable.TUITextView_tui_bg_strokeColor_disabled)
                    .corner(R.styleable.TUITextView_tui_bg_corner)
                    .cornerTopLeft(R.styleable.TUITextView_tui_bg_corner_topLeft)
                    .cornerTopRight(R.styleable.TUITextView_tui_bg_corner_topRight)
                    .cornerBottomRight(R.styleable.TUITextView_tui_bg_corner_bottomRight)
                    .cornerBottomLeft(R.styleable.TUITextView_tui_bg_corner_bottomLeft)
                    .ripplePressed(R.styleable.TUITextView_tui_bg_ripplePressed)
                    .gradientStartColorDefault(R.styleable.TUITextView_tui_bg_gradientStartColor_default)
                    .gradientStartColorPressed(R.styleable.TUITextView_tui_bg_gradientStartColor_pressed)
                    .gradientStartColorSelected(R.styleable.TUITextView_tui_bg_gradientStartColor_selected)
                    .gradientStartColorFocused(R.styleable.TUITextView_tui_bg_gradientStartColor_focused)
                    .gradientStartColorDisabled(R.styleable.TUITextView_tui_bg_gradientStartColor_disabled)
                    .gradientCenterColorDefault(R.styleable.TUITextView_tui_bg_gradientCenterColor_default)
                    .gradientCenterColorPressed(R.styleable.TUITextView_tui_bg_gradientCenterColor_pressed)
                    .gradientCenterColorSelected(R.styleable.TUITextView_tui_bg_gradientCenterColor_selected)
                    .gradientCenterColorFocused(R.styleable.TUITextView_tui_bg_gradientCenterColor_focused)
                    .gradientCenterColorDisabled(R.styleable.TUITextView_tui_bg_gradientCenterColor_disabled)
                    .gradientEndColorDefault(R.styleable.TUITextView_tui_bg_gradientEndColor_default)
                    .gradientEndColorPressed(R.styleable.TUITextView_tui_bg_gradientEndColor_pressed)
                    .gradientEndColorSelected(R.styleable.TUITextView_tui_bg_gradientEndColor_selected)
                    .gradientEndColorFocused(R.styleable.TUITextView_tui_bg_gradientEndColor_focused)
                    .gradientEndColorDisabled(R.styleable.TUITextView_tui_bg_gradientEndColor_disabled)
                    .gradientDirectionDefault(R.styleable.TUITextView_tui_bg_gradientDirection_default)
                    .gradientDirectionPressed(R.styleable.TUITextView_tui_bg_gradientDirection_pressed)
                    .gradientDirectionSelected(R.styleable.TUITextView_tui_bg_gradientDirection_selected)
                    .gradientDirectionFocused(R.styleable.TUITextView_tui_bg_gradientDirection_focused)
                    .gradientDirectionDisabled(R.styleable.TUITextView_tui_bg_gradientDirection_disabled)
                    .textColorDefault(R.styleable.TUITextView_tui_textColor_default)
                    .textColorPressed(R.styleable.TUITextView_tui_textColor_pressed)
                    .textColorSelected(R.styleable.TUITextView_tui_textColor_selected)
                    .textColorFocused(R.styleable.TUITextView_tui_textColor_focused)
                    .textColorDisabled(R.styleable.TUITextView_tui_textColor_disabled)
                    .drawableLeftWidth(R.styleable.TUITextView_tui_drawableLeftWidth)
                    .drawableLeftHeight(R.styleable.TUITextView_tui_drawableLeftHeight)
                    .drawableLeftAlign(R.styleable.TUITextView_tui_drawableLeftAlign)
                    .drawableLeftDefault(R.styleable.TUITextView_tui_drawableLeft_default)
                    .drawableLeftTintDefault(R.styleable.TUITextView_tui_drawableLeftTint_default)
                    .drawableLeftPressed(R.styleable.TUITextView_tui_drawableLeft_pressed)
                    .drawableLeftTintPressed(R.styleable.TUITextView_tui_drawableLeftTint_pressed)
                    .drawableLeftSelected(R.styleable.TUITextView_tui_drawableLeft_selected)
                    .drawableLeftTintSelected(R.styleable.TUITextView_tui_drawableLeftTint_selected)
                    .drawableLeftFocused(R.styleable.TUITextView_tui_drawableLeft_focused)
                    .drawableLeftTintFocused(R.styleable.TUITextView_tui_drawableLeftTint_focused)
                    .drawableLeftDisabled(R.styleable.TUITextView_tui_drawableLeft_disabled)
                    .drawableLeftTintDisabled(R.styleable.TUITextView_tui_drawableLeftTint_disabled)
                    .drawableTopWidth(R.styleable.TUITextView_tui_drawableTopWidth)
                    .drawableTopHeight(R.styleable.TUITextView_tui_drawableTopHeight)
                    .drawableTopAlign(R.styleable.TUITextView_tui_drawableTopAlign)
                    .drawableTopDefault(R.styleable.TUITextView_tui_drawableTop_default)
                    .drawableTopTintDefault(R.styleable.TUITextView_tui_drawableTopTint_default)
                    .drawableTopPressed(R.styleable.TUITextView_tui_drawableTop_pressed)
                    .drawableTopTintPressed(R.styleable.TUITextView_tui_drawableTopTint_pressed)
                    .drawableTopSelected(R.styleable.TUITextView_tui_drawableTop_selected)
                    .drawableTopTintSelected(R.styleable.TUITextView_tui_drawableTopTint_selected)
                    .drawableTopFocused(R.styleable.TUITextView_tui_drawableTop_focused)
                    .drawableTopTintFocused(R.styleable.TUITextView_tui_drawableTopTint_focused)
                    .drawableTopDisabled(R.styleable.TUITextView_tui_drawableTop_disabled)
                    .drawableTopTintDisabled(R.styleable.TUITextView_tui_drawableTopTint_disabled)
                    .drawableRightWidth(R.styleable.TUITextView_tui_drawableRightWidth)
                    .drawableRightHeight(R.styleable.TUITextView_tui_drawableRightHeight)
                    .drawableRightAlign(R.styleable.TUITextView_tui_drawableRightAlign)
                    .drawableRightDefault(R.styleable.TUITextView_tui_drawableRight_default)
                    .drawableRightTintDefault(R.styleable.TUITextView_tui_drawableRightTint_default)
                    .drawableRightPressed(R.styleable.TUITextView_tui_drawableRight_pressed)
                    .drawableRightTintPressed(R.styleable.TUITextView_tui_drawableRightTint_pressed)
                    .drawableRightSelected(R.styleable.TUITextView_tui_drawableRight_selected)
                    .drawableRightTintSelected(R.styleable.TUITextView_tui_drawableRightTint_selected)
                    .drawableRightFocused(R.styleable.TUITextView_tui_drawableRight_focused)
                    .drawableRightTintFocused(R.styleable.TUITextView_tui_drawableRightTint_focused)
                    .drawableRightDisabled(R.styleable.TUITextView_tui_drawableRight_disabled)
                    .drawableRightTintDisabled(R.styleable.TUITextView_tui_drawableRightTint_disabled)
                    .drawableBottomWidth(R.styleable.TUITextView_tui_drawableBottomWidth)
                    .drawableBottomHeight(R.styleable.TUITextView_tui_drawableBottomHeight)
                    .drawableBottomAlign(R.styleable.TUITextView_tui_drawableBottomAlign)
                    .drawableBottomDefault(R.styleable.TUITextView_tui_drawableBottom_default)
                    .drawableBottomTintDefault(R.styleable.TUITextView_tui_drawableBottomTint_default)
                    .drawableBottomPressed(R.styleable.TUITextView_tui_drawableBottom_pressed)
                    .drawableBottomTintPressed(R.styleable.TUITextView_tui_drawableBottomTint_pressed)
                    .drawableBottomSelected(R.styleable.TUITextView_tui_drawableBottom_selected)
                    .drawableBottomTintSelected(R.styleable.TUITextView_tui_drawableBottomTint_selected)
                    .drawableBottomFocused(R.styleable.TUITextView_tui_drawableBottom_focused)
                    .drawableBottomTintFocused(R.styleable.TUITextView_tui_drawableBottomTint_focused)
                    .drawableBottomDisabled(R.styleable.TUITextView_tui_drawableBottom_disabled)
                    .drawableBottomTintDisabled(R.styleable.TUITextView_tui_drawableBottomTint_disabled)
                    .build();
            // Runs before the two apply calls below, which push drawables and text color through
            // this view's TextViewTarget methods.
            uiHelper.init();
            uiHelper.applyDrawables();
            uiHelper.applyTextColor();
            // Recycled last, since a TypedArray may not be used after recycle. Any new call that
            // reads attributes has to stay above this line.
            typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hands this view to the helper after every size change, so a helper that depends on size
        // can rebuild against the new width and height.
        uiHelper.refresh(this);
    }

    @Override
    public void applyCompoundDrawables(@NonNull Drawable[] drawables) {
        // Expects at least four entries in left, top, right, bottom order; fewer throws
        // ArrayIndexOutOfBoundsException, and null entries leave that side empty.
        // setCompoundDrawables draws each drawable with the bounds it already has, so those bounds
        // must be set before it gets here.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void applyBackground(@NonNull Drawable background) {
        // Replaces the whole background, so any background set from XML or code before the helper
        // runs is overwritten.
        setBackground(background);
    }

    @Override
    public void applyTextColors(@NonNull ColorStateList color) {
        // A ColorStateList lets the text color follow the view's pressed, selected, focused and
        // enabled state without further calls.
        setTextColor(color);
    }

    /**
     * Returns the same helper created in the constructor.
     */
    public BackgroundHelper<TextViewTarget> getUiHelper() {
        return uiHelper;
    }
}
