/*
 * Callback for the pin toggle: on success it shows a centred toast built from the menu item's
 * title, and errors produce no feedback.
 */
package com.eltalin.message.fragment;

import android.view.Gravity;

import io.rong.imlib.RongIMClient;

import util.ToastUtils;

import popup.PopupMenuItem;

class ToggleTopCallback extends RongIMClient.ResultCallback<Boolean> {
    final NewNotReplyMessageFragment fragment;
    final PopupMenuItem menuItem;

    ToggleTopCallback(NewNotReplyMessageFragment fragment, PopupMenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // Uses the title captured when the menu was built, so the toast names the action that was
        // chosen.
        ToastUtils.showToast(menuItem.title + "成功", true, Gravity.CENTER);
    }
}
