/*
 * A thin line between the rows of a vertical list (the platform's list divider).
 */
package com.eltalin.base.widget.recycler;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public class SimpleDividerItemDecoration extends DividerItemDecoration {

    public SimpleDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
