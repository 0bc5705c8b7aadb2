/*
 * The conversation lists' pull-to-refresh header (for the IM kit's refresh layout): the app's
 * "refreshing" text.
 */
package com.eltalin.message.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.widget.refresh.api.RefreshHeader;

public class MySimpleHeader2 extends TextView implements RefreshHeader {

    public MySimpleHeader2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在刷新...");
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public View getView() {
        return this;
    }
}
