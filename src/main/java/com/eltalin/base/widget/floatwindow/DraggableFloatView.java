/*
 * The float window's content as the user taps it (FloatWindow.setOnClickListener).
 */
package com.eltalin.base.widget.floatwindow;

import android.view.View;

public class DraggableFloatView {
    public interface OnFloatClickListener {
        void onClick(View view);
    }
}
