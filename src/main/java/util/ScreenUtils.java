/*
 * Screen sizes and unit conversions over the application's display metrics. The callers name the same
 * conversions under several names (dpToPx, dipToPx; getDimen, getDimenPx, getDimensionPixelSize ...).
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float dpToPxF(float dp) {
        return dp * metrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dpToPxF(dp));
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int sp2px(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static int pxToDp(float px) {
        return Math.round(px / metrics().density);
    }

    /** The pixel size of a dimension resource. */
    public static int getDimensionPixelSize(int dimenRes) {
        return AppContext.getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getDimenPixels(int dimenRes) {
        return getDimensionPixelSize(dimenRes);
    }

    public static int getDimenPixelSize(int dimenRes) {
        return getDimensionPixelSize(dimenRes);
    }

    public static int getDimenPx(int dimenRes) {
        return getDimensionPixelSize(dimenRes);
    }

    public static int dimenToPx(int dimenRes) {
        return getDimensionPixelSize(dimenRes);
    }

    public static float getDimen(int dimenRes) {
        return AppContext.getContext().getResources().getDimension(dimenRes);
    }

    public static float getDimension(int dimenRes) {
        return getDimen(dimenRes);
    }
}
