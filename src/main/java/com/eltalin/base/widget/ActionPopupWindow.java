/*
 * A small popup menu: one row per item (title in its colour); a tap runs the item's action and
 * closes the menu.
 */
package com.eltalin.base.widget;

import android.app.Activity;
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

    public ActionPopupWindow(Activity activity, List<PopupMenuItem> items) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (PopupMenuItem item : items) {
            TextView row = new TextView(activity);
            row.setText(item.title);
            row.setTextColor(item.textColor);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(ScreenUtils.dpToPx(16), 0, ScreenUtils.dpToPx(16), 0);
            row.setOnClickListener(v -> {
                dismiss();
                if (item.action != null) item.action.run();
            });
            content.addView(row, new LinearLayout.LayoutParams(ScreenUtils.dpToPx(135), ScreenUtils.dpToPx(48)));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
