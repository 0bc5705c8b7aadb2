/*
 * The count under a gift's icon in the room's gift effects ("x3"); its caller gives it the number font and size.
 */
package com.eltalin.base.widget.gift;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class GiftNumTextView extends AppCompatTextView {
    public GiftNumTextView(Context context) {
        super(context);
    }
}
