/*
 * The small wealth or charm level badge beside a sender's name in a room's message list.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.util.AttributeSet;

public class CharmLevelSmallView extends CharmLevelView {
    public CharmLevelSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
