/*
 * A rounded image view for the larger user cards (the home list's avatar).
 */
package com.eltalin.commonwidget;

import android.content.Context;
import android.util.AttributeSet;

public class PlusRoundImageView extends RoundImageView {

    public PlusRoundImageView(Context context) {
        super(context);
    }

    public PlusRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
