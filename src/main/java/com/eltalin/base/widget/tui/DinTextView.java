/*
 * A TextView for numbers, in the app's number typeface (TypefaceManager) when one is set.
 */
package com.eltalin.base.widget.tui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import me.TypefaceManager;

public class DinTextView extends AppCompatTextView {
    public DinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (TypefaceManager.getInstance().getTypeface() != null) {
            setTypeface(TypefaceManager.getInstance().getTypeface());
        }
    }
}
