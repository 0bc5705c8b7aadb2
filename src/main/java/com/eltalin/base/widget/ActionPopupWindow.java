/*
 * The base of the app's bottom pop-up menus: a PopupWindow over an activity whose subclasses inflate their view
 * (mView) in initPopupWindow and set it on popupWindow (the window itself); the host window (window) is there for
 * dimming while the menu shows. Built from items, it is a small popup menu: one row per item (title in its colour);
 * a tap runs the item's action and closes the menu.
 */
package com.eltalin.base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import popup.PopupMenuItem;
import util.ScreenUtils;

public class ActionPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    protected Activity mContext;
    protected LayoutInflater inflater;
    protected Window window;
    protected PopupWindow popupWindow;
    protected View mView;

    public ActionPopupWindow(Activity activity) {
        super(activity);
        mContext = activity;
        inflater = LayoutInflater.from(activity);
        window = activity.getWindow();
        popupWindow = this;
    }

    public ActionPopupWindow(Activity activity, List<PopupMenuItem> items) {
        this(activity);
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

    protected void initPopupWindow() {
        setOutsideTouchable(true);
    }

    @Override
    public void onDismiss() {
    }
}
