/*
 * Result callback for the pin toggle: on success it shows a centered toast made of the popup
 * item's title plus a success suffix; errors are ignored.
 */
package com.eltalin.message;

import android.view.Gravity;

import io.rong.imlib.RongIMClient;

import popup.PopupMenuItem;

import util.ToastUtils;

class TopToggleCallback extends RongIMClient.ResultCallback<Boolean> {
    final MeetFragment fragment;
    final PopupMenuItem finalTop;

    TopToggleCallback(MeetFragment fragment, PopupMenuItem finalTop) {
        this.fragment = fragment;
        this.finalTop = finalTop;
    }


    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        ToastUtils.showToast(finalTop.title + "成功", true, Gravity.CENTER);
    }
}
