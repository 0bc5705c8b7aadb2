/*
 * An on/off switch; the owner sets its state (setChecked) in its click listener.
 */
package com.eltalin.commonwidget.jellytogglebutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class JellyToggleButton extends SwitchCompat {
    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // The click listener decides the new state.
    }
}
