/*
 * Handles a successful revenue edit: a toast, then the row at the captured position is swapped for
 * a copy that carries the new value, so its type and labels stay the same.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;

import util.ToastUtils;

import mi.PersonEditItem;

class EditRevenueSubscriber extends AresSubscriber<Object> {
    final PersonalDetailEditActivity activity;
    final int position;
    final String value;

    EditRevenueSubscriber(PersonalDetailEditActivity activity, int position, String value) {
        this.activity = activity;
        this.position = position;
        this.value = value;
    }

    @Override
    protected void onSuccess(Object object) {
        ToastUtils.show("编辑成功");
        // position is the one captured at tap time, so the row must still sit there when the
        // response arrives.
        PersonEditItem oldItem = activity.layoutAdapter.getData().get(position);
        activity.layoutAdapter.setData(position, oldItem.withValue(value));
    }
}
