/*
 * Screen sizes and unit conversions.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    private static Context context() {
        return AppContext.getContext();
    }

    public static int dp2px(float dp) {
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context().getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(float dp) {
        return dp2px(dp);
    }

    public static int getDimenPixels(int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionPixelSize(int dimenRes) {
        return getDimenPixels(dimenRes);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }
}
