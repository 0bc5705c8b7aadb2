/*
 * A tab of the beauty panel (skin, face shape, filter): a check box drawn by its background, one of
 * a CheckGroup.
 */
package com.eltalin.beauty.faceunity.ui.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckBoxCompat extends AppCompatCheckBox {

    public CheckBoxCompat(Context context) {
        super(context);
    }

    public CheckBoxCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
