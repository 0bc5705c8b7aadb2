/*
 * The base of the app's bottom pop-up menus: a PopupWindow over an activity whose subclasses inflate their view
 * (mView) in initPopupWindow and set it on popupWindow (the window itself); the host window (window) is there for
 * dimming while the menu shows.
 */
package com.eltalin.base.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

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

    protected void initPopupWindow() {
        setOutsideTouchable(true);
    }

    @Override
    public void onDismiss() {
    }
}
