/*
 * Measures a text as a paint draws it.
 */
package com.eltalin.base.richtext.emoji.showall;

import android.graphics.Paint;

public class TextMeasureUtils {
    public static int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }
}
