/*
 * A small menu in a popup window (a list's long-press menu): one row of text per item; a tap runs
 * the item's action and closes the menu.
 */
package com.eltalin.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import popup.PopupMenuItem;
import util.ScreenUtils;

public class ActionPopupWindow extends PopupWindow {

    public ActionPopupWindow(Context context, List<PopupMenuItem> items) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (PopupMenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setTextColor(item.textColor);
            row.setGravity(Gravity.CENTER);
            row.setMinWidth(ScreenUtils.dpToPx(120));
            row.setPadding(0, ScreenUtils.dpToPx(12), 0, ScreenUtils.dpToPx(12));
            row.setOnClickListener(v -> {
                dismiss();
                if (item.onClick != null) {
                    item.onClick.run();
                }
            });
            content.addView(row);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
