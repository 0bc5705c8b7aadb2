/*
 * Builds a view's background (per-state fill, stroke, corners, gradient, ripple), image source, compound
 * drawables and text colours from the styleable indices its Builder is given, and hands them to the view
 * through its BackgroundTarget. The setters (setBgColor, setStrokeColor, gradient colours ...) change the
 * default state at run time; apply() or refresh() rebuilds.
 */
package com.eltalin.base.widget.tui;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import uitarget.BackgroundTarget;
import uitarget.TextViewTarget;

public class BackgroundHelper<T extends BackgroundTarget> {
    private static final String[] STATES = {"Pressed", "Selected", "Focused", "Disabled", "Default"};
    private static final int[][] STATE_SETS = {{android.R.attr.state_pressed}, {android.R.attr.state_selected},
            {android.R.attr.state_focused}, {-android.R.attr.state_enabled}, {}};
    private static final int NONE = -2;

    private final T target;
    /** Colours and sizes per key (solidDefault, strokePressed ...), read from the attributes or set later. */
    private final Map<String, Integer> values = new HashMap<>();
    private final Map<String, Drawable> drawables = new HashMap<>();
    private GradientDrawable.Orientation orientation;

    private BackgroundHelper(T target, TypedArray array, Map<String, Integer> indices) {
        this.target = target;
        if (array == null) return;
        for (Map.Entry<String, Integer> e : indices.entrySet()) {
            int index = e.getValue();
            if (!array.hasValue(index)) continue;
            String key = e.getKey();
            if (isDrawable(key)) {
                Drawable d = array.getDrawable(index);
                if (d != null) drawables.put(key, d);
            } else if (key.startsWith("stroke") && !key.startsWith("strokeColor") || key.startsWith("corner")
                    || key.endsWith("Width") || key.endsWith("Height")) {
                values.put(key, array.getDimensionPixelSize(index, 0));
            } else if (key.startsWith("gradientDirection") || key.endsWith("Align")) {
                values.put(key, array.getInt(index, 0));
            } else {
                values.put(key, array.getColor(index, 0));
            }
        }
    }

    private static boolean isDrawable(String key) {
        return key.startsWith("src") && !key.startsWith("srcTint")
                || key.startsWith("drawable") && !key.contains("Tint") && !key.endsWith("Width")
                && !key.endsWith("Height") && !key.endsWith("Align");
    }

    public void init() {
        apply();
    }

    /** Rebuilds the background for the view's new size or state. */
    public void refresh(Object view) {
        apply();
    }

    public BackgroundHelper<T> setBackgroundColor(int color) {
        return setBgColor(color);
    }

    public BackgroundHelper<T> setBgColor(int color) {
        values.put("solidDefault", color);
        return this;
    }

    public BackgroundHelper<T> setSolidColor(int color) {
        return setBgColor(color);
    }

    public BackgroundHelper<T> setStrokeColor(int color) {
        values.put("strokeColorDefault", color);
        if (!values.containsKey("strokeDefault")) values.put("strokeDefault", 2);
        return this;
    }

    public BackgroundHelper<T> setGradientStartColor(int color) {
        values.put("gradientStartColorDefault", color);
        return this;
    }

    public BackgroundHelper<T> setGradientEndColor(int color) {
        values.put("gradientEndColorDefault", color);
        return this;
    }

    public BackgroundHelper<T> setGradientOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Builds the per-state background and hands it to the view. */
    public void apply() {
        StateListDrawable list = new StateListDrawable();
        boolean any = false;
        for (int i = 0; i < STATES.length; i++) {
            GradientDrawable d = shape(STATES[i]);
            if (d != null) {
                list.addState(STATE_SETS[i], d);
                any = true;
            }
        }
        if (!any) return;
        Drawable background = list;
        Integer ripple = values.get("ripplePressed");
        if (ripple != null) background = new RippleDrawable(ColorStateList.valueOf(ripple), list, null);
        target.applyBackground(background);
    }

    private GradientDrawable shape(String state) {
        Integer solid = values.get("solid" + state);
        Integer start = values.get("gradientStartColor" + state);
        Integer end = values.get("gradientEndColor" + state);
        Integer strokeColor = values.get("strokeColor" + state);
        if (solid == null && start == null && end == null && strokeColor == null) return null;
        GradientDrawable d = new GradientDrawable();
        if (start != null && end != null && start != NONE && end != NONE) {
            Integer center = values.get("gradientCenterColor" + state);
            d.setColors(center == null ? new int[]{start, end} : new int[]{start, center, end});
            d.setOrientation(orientation != null ? orientation : direction(values.get("gradientDirection" + state)));
        } else if (solid != null && solid != NONE) {
            d.setColor(solid);
        }
        if (strokeColor != null) {
            Integer width = values.get("stroke" + state);
            d.setStroke(width == null ? 0 : width, strokeColor);
        }
        Integer corner = values.get("corner");
        if (corner != null) d.setCornerRadius(corner);
        if (values.containsKey("cornerTopLeft") || values.containsKey("cornerTopRight")
                || values.containsKey("cornerBottomRight") || values.containsKey("cornerBottomLeft")) {
            float tl = get("cornerTopLeft"), tr = get("cornerTopRight"), br = get("cornerBottomRight"), bl = get("cornerBottomLeft");
            d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        }
        return d;
    }

    private float get(String key) {
        Integer v = values.get(key);
        return v == null ? 0 : v;
    }

    private static GradientDrawable.Orientation direction(Integer d) {
        GradientDrawable.Orientation[] all = GradientDrawable.Orientation.values();
        return d == null || d < 0 || d >= all.length ? GradientDrawable.Orientation.LEFT_RIGHT : all[d];
    }

    /** Sets the per-state image source (with its tint) on an image view. */
    public void applyImageSrc() {
        if (!(target instanceof ImageView)) return;
        StateListDrawable list = states("src");
        if (list != null) ((ImageView) target).setImageDrawable(list);
    }

    private StateListDrawable states(String prefix) {
        StateListDrawable list = null;
        for (int i = 0; i < STATES.length; i++) {
            Drawable d = drawables.get(prefix + STATES[i]);
            if (d == null) continue;
            Integer tint = values.get(prefix + "Tint" + STATES[i]);
            if (tint != null) {
                d = d.mutate();
                d.setTint(tint);
            }
            if (list == null) list = new StateListDrawable();
            list.addState(STATE_SETS[i], d);
        }
        return list;
    }

    /** Sets the compound drawables (left, top, right, bottom), sized by their width and height attributes. */
    public void applyDrawables() {
        if (!(target instanceof TextViewTarget)) return;
        String[] sides = {"Left", "Top", "Right", "Bottom"};
        Drawable[] out = new Drawable[4];
        for (int i = 0; i < 4; i++) {
            StateListDrawable d = states("drawable" + sides[i]);
            if (d == null) continue;
            Integer w = values.get("drawable" + sides[i] + "Width"), h = values.get("drawable" + sides[i] + "Height");
            d.setBounds(0, 0, w != null ? w : d.getIntrinsicWidth(), h != null ? h : d.getIntrinsicHeight());
            out[i] = d;
        }
        ((TextViewTarget) target).applyCompoundDrawables(out);
    }

    /** Sets the per-state text colours when any is given. */
    public void applyTextColor() {
        if (!(target instanceof TextViewTarget)) return;
        java.util.List<int[]> sets = new java.util.ArrayList<>();
        java.util.List<Integer> colors = new java.util.ArrayList<>();
        for (int i = 0; i < STATES.length; i++) {
            Integer c = values.get("textColor" + STATES[i]);
            if (c == null) continue;
            sets.add(STATE_SETS[i]);
            colors.add(c);
        }
        if (colors.isEmpty()) return;
        int[] cs = new int[colors.size()];
        for (int i = 0; i < cs.length; i++) cs[i] = colors.get(i);
        ((TextViewTarget) target).applyTextColors(new ColorStateList(sets.toArray(new int[0][]), cs));
    }

    public static class Builder<T extends BackgroundTarget> {
        private final T target;
        private final TypedArray array;
        private final Map<String, Integer> indices = new HashMap<>();

        public Builder(T target, TypedArray array) {
            this.target = target;
            this.array = array;
        }

        private Builder<T> put(String key, int index) {
            indices.put(key, index);
            return this;
        }

        public BackgroundHelper<T> build() {
            return new BackgroundHelper<>(target, array, indices);
        }

        public Builder<T> solidDefault(int index) {
            return put("solidDefault", index);
        }

        public Builder<T> solidPressed(int index) {
            return put("solidPressed", index);
        }

        public Builder<T> solidSelected(int index) {
            return put("solidSelected", index);
        }

        public Builder<T> solidFocused(int index) {
            return put("solidFocused", index);
        }

        public Builder<T> solidDisabled(int index) {
            return put("solidDisabled", index);
        }

        public Builder<T> strokeDefault(int index) {
            return put("strokeDefault", index);
        }

        public Builder<T> strokePressed(int index) {
            return put("strokePressed", index);
        }

        public Builder<T> strokeSelected(int index) {
            return put("strokeSelected", index);
        }

        public Builder<T> strokeFocused(int index) {
            return put("strokeFocused", index);
        }

        public Builder<T> strokeDisabled(int index) {
            return put("strokeDisabled", index);
        }

        public Builder<T> strokeColorDefault(int index) {
            return put("strokeColorDefault", index);
        }

        public Builder<T> strokeColorPressed(int index) {
            return put("strokeColorPressed", index);
        }

        public Builder<T> strokeColorSelected(int index) {
            return put("strokeColorSelected", index);
        }

        public Builder<T> strokeColorFocused(int index) {
            return put("strokeColorFocused", index);
        }

        public Builder<T> strokeColorDisabled(int index) {
            return put("strokeColorDisabled", index);
        }

        public Builder<T> gradientStartColorDefault(int index) {
            return put("gradientStartColorDefault", index);
        }

        public Builder<T> gradientStartColorPressed(int index) {
            return put("gradientStartColorPressed", index);
        }

        public Builder<T> gradientStartColorSelected(int index) {
            return put("gradientStartColorSelected", index);
        }

        public Builder<T> gradientStartColorFocused(int index) {
            return put("gradientStartColorFocused", index);
        }

        public Builder<T> gradientStartColorDisabled(int index) {
            return put("gradientStartColorDisabled", index);
        }

        public Builder<T> gradientCenterColorDefault(int index) {
            return put("gradientCenterColorDefault", index);
        }

        public Builder<T> gradientCenterColorPressed(int index) {
            return put("gradientCenterColorPressed", index);
        }

        public Builder<T> gradientCenterColorSelected(int index) {
            return put("gradientCenterColorSelected", index);
        }

        public Builder<T> gradientCenterColorFocused(int index) {
            return put("gradientCenterColorFocused", index);
        }

        public Builder<T> gradientCenterColorDisabled(int index) {
            return put("gradientCenterColorDisabled", index);
        }

        public Builder<T> gradientEndColorDefault(int index) {
            return put("gradientEndColorDefault", index);
        }

        public Builder<T> gradientEndColorPressed(int index) {
            return put("gradientEndColorPressed", index);
        }

        public Builder<T> gradientEndColorSelected(int index) {
            return put("gradientEndColorSelected", index);
        }

        public Builder<T> gradientEndColorFocused(int index) {
            return put("gradientEndColorFocused", index);
        }

        public Builder<T> gradientEndColorDisabled(int index) {
            return put("gradientEndColorDisabled", index);
        }

        public Builder<T> gradientDirectionDefault(int index) {
            return put("gradientDirectionDefault", index);
        }

        public Builder<T> gradientDirectionPressed(int index) {
            return put("gradientDirectionPressed", index);
        }

        public Builder<T> gradientDirectionSelected(int index) {
            return put("gradientDirectionSelected", index);
        }

        public Builder<T> gradientDirectionFocused(int index) {
            return put("gradientDirectionFocused", index);
        }

        public Builder<T> gradientDirectionDisabled(int index) {
            return put("gradientDirectionDisabled", index);
        }

        public Builder<T> srcDefault(int index) {
            return put("srcDefault", index);
        }

        public Builder<T> srcPressed(int index) {
            return put("srcPressed", index);
        }

        public Builder<T> srcSelected(int index) {
            return put("srcSelected", index);
        }

        public Builder<T> srcFocused(int index) {
            return put("srcFocused", index);
        }

        public Builder<T> srcDisabled(int index) {
            return put("srcDisabled", index);
        }

        public Builder<T> srcTintDefault(int index) {
            return put("srcTintDefault", index);
        }

        public Builder<T> srcTintPressed(int index) {
            return put("srcTintPressed", index);
        }

        public Builder<T> srcTintSelected(int index) {
            return put("srcTintSelected", index);
        }

        public Builder<T> srcTintFocused(int index) {
            return put("srcTintFocused", index);
        }

        public Builder<T> srcTintDisabled(int index) {
            return put("srcTintDisabled", index);
        }

        public Builder<T> textColorDefault(int index) {
            return put("textColorDefault", index);
        }

        public Builder<T> textColorPressed(int index) {
            return put("textColorPressed", index);
        }

        public Builder<T> textColorSelected(int index) {
            return put("textColorSelected", index);
        }

        public Builder<T> textColorFocused(int index) {
            return put("textColorFocused", index);
        }

        public Builder<T> textColorDisabled(int index) {
            return put("textColorDisabled", index);
        }

        public Builder<T> corner(int index) {
            return put("corner", index);
        }

        public Builder<T> cornerTopLeft(int index) {
            return put("cornerTopLeft", index);
        }

        public Builder<T> cornerTopRight(int index) {
            return put("cornerTopRight", index);
        }

        public Builder<T> cornerBottomRight(int index) {
            return put("cornerBottomRight", index);
        }

        public Builder<T> cornerBottomLeft(int index) {
            return put("cornerBottomLeft", index);
        }

        public Builder<T> ripplePressed(int index) {
            return put("ripplePressed", index);
        }

        public Builder<T> drawableLeftWidth(int index) {
            return put("drawableLeftWidth", index);
        }

        public Builder<T> drawableLeftHeight(int index) {
            return put("drawableLeftHeight", index);
        }

        public Builder<T> drawableLeftAlign(int index) {
            return put("drawableLeftAlign", index);
        }

        public Builder<T> drawableLeftDefault(int index) {
            return put("drawableLeftDefault", index);
        }

        public Builder<T> drawableLeftPressed(int index) {
            return put("drawableLeftPressed", index);
        }

        public Builder<T> drawableLeftSelected(int index) {
            return put("drawableLeftSelected", index);
        }

        public Builder<T> drawableLeftFocused(int index) {
            return put("drawableLeftFocused", index);
        }

        public Builder<T> drawableLeftDisabled(int index) {
            return put("drawableLeftDisabled", index);
        }

        public Builder<T> drawableLeftTintDefault(int index) {
            return put("drawableLeftTintDefault", index);
        }

        public Builder<T> drawableLeftTintPressed(int index) {
            return put("drawableLeftTintPressed", index);
        }

        public Builder<T> drawableLeftTintSelected(int index) {
            return put("drawableLeftTintSelected", index);
        }

        public Builder<T> drawableLeftTintFocused(int index) {
            return put("drawableLeftTintFocused", index);
        }

        public Builder<T> drawableLeftTintDisabled(int index) {
            return put("drawableLeftTintDisabled", index);
        }

        public Builder<T> drawableTopWidth(int index) {
            return put("drawableTopWidth", index);
        }

        public Builder<T> drawableTopHeight(int index) {
            return put("drawableTopHeight", index);
        }

        public Builder<T> drawableTopAlign(int index) {
            return put("drawableTopAlign", index);
        }

        public Builder<T> drawableTopDefault(int index) {
            return put("drawableTopDefault", index);
        }

        public Builder<T> drawableTopPressed(int index) {
            return put("drawableTopPressed", index);
        }

        public Builder<T> drawableTopSelected(int index) {
            return put("drawableTopSelected", index);
        }

        public Builder<T> drawableTopFocused(int index) {
            return put("drawableTopFocused", index);
        }

        public Builder<T> drawableTopDisabled(int index) {
            return put("drawableTopDisabled", index);
        }

        public Builder<T> drawableTopTintDefault(int index) {
            return put("drawableTopTintDefault", index);
        }

        public Builder<T> drawableTopTintPressed(int index) {
            return put("drawableTopTintPressed", index);
        }

        public Builder<T> drawableTopTintSelected(int index) {
            return put("drawableTopTintSelected", index);
        }

        public Builder<T> drawableTopTintFocused(int index) {
            return put("drawableTopTintFocused", index);
        }

        public Builder<T> drawableTopTintDisabled(int index) {
            return put("drawableTopTintDisabled", index);
        }

        public Builder<T> drawableRightWidth(int index) {
            return put("drawableRightWidth", index);
        }

        public Builder<T> drawableRightHeight(int index) {
            return put("drawableRightHeight", index);
        }

        public Builder<T> drawableRightAlign(int index) {
            return put("drawableRightAlign", index);
        }

        public Builder<T> drawableRightDefault(int index) {
            return put("drawableRightDefault", index);
        }

        public Builder<T> drawableRightPressed(int index) {
            return put("drawableRightPressed", index);
        }

        public Builder<T> drawableRightSelected(int index) {
            return put("drawableRightSelected", index);
        }

        public Builder<T> drawableRightFocused(int index) {
            return put("drawableRightFocused", index);
        }

        public Builder<T> drawableRightDisabled(int index) {
            return put("drawableRightDisabled", index);
        }

        public Builder<T> drawableRightTintDefault(int index) {
            return put("drawableRightTintDefault", index);
        }

        public Builder<T> drawableRightTintPressed(int index) {
            return put("drawableRightTintPressed", index);
        }

        public Builder<T> drawableRightTintSelected(int index) {
            return put("drawableRightTintSelected", index);
        }

        public Builder<T> drawableRightTintFocused(int index) {
            return put("drawableRightTintFocused", index);
        }

        public Builder<T> drawableRightTintDisabled(int index) {
            return put("drawableRightTintDisabled", index);
        }

        public Builder<T> drawableBottomWidth(int index) {
            return put("drawableBottomWidth", index);
        }

        public Builder<T> drawableBottomHeight(int index) {
            return put("drawableBottomHeight", index);
        }

        public Builder<T> drawableBottomAlign(int index) {
            return put("drawableBottomAlign", index);
        }

        public Builder<T> drawableBottomDefault(int index) {
            return put("drawableBottomDefault", index);
        }

        public Builder<T> drawableBottomPressed(int index) {
            return put("drawableBottomPressed", index);
        }

        public Builder<T> drawableBottomSelected(int index) {
            return put("drawableBottomSelected", index);
        }

        public Builder<T> drawableBottomFocused(int index) {
            return put("drawableBottomFocused", index);
        }

        public Builder<T> drawableBottomDisabled(int index) {
            return put("drawableBottomDisabled", index);
        }

        public Builder<T> drawableBottomTintDefault(int index) {
            return put("drawableBottomTintDefault", index);
        }

        public Builder<T> drawableBottomTintPressed(int index) {
            return put("drawableBottomTintPressed", index);
        }

        public Builder<T> drawableBottomTintSelected(int index) {
            return put("drawableBottomTintSelected", index);
        }

        public Builder<T> drawableBottomTintFocused(int index) {
            return put("drawableBottomTintFocused", index);
        }

        public Builder<T> drawableBottomTintDisabled(int index) {
            return put("drawableBottomTintDisabled", index);
        }
    }
}
