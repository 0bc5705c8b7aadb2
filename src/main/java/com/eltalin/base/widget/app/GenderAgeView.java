/*
 * A small label with the user's gender sign and age (1 male, 2 female).
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GenderAgeView extends AppCompatTextView {
    public GenderAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGenderAge(int gender, int age) {
        setText((gender == 2 ? "♀" : "♂") + age);
        setTextColor(gender == 2 ? Color.parseColor("#FF5A8A") : Color.parseColor("#4A90E2"));
    }
}
