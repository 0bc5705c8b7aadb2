/*
 * Handles the server reply to a delete request. On success it removes the adapter entry the
 * listener passed in, refreshes the grid and shows a toast.
 */
package com.eltalin.mine.skill;

import com.eltalin.base.network.AresSubscriber;

import util.ToastUtils;

class DeleteGreetMsgSubscriber extends AresSubscriber<Object> {
    final DeleteConfirmListener listener;
    private final Object item;

    DeleteGreetMsgSubscriber(DeleteConfirmListener listener, Object item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    protected void onSuccess(Object o) {
        listener.activity.photoAdapter.getData().remove(item);
        listener.activity.photoAdapter.notifyDataSetChanged();
        ToastUtils.showToast("删除成功");
    }
}
