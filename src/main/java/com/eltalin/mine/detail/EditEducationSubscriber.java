/*
 * Handles a successful education edit: a toast, then the row at the captured position is replaced
 * by a copy with the new value, keeping the type and labels that initData set.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;

import util.ToastUtils;

import mi.PersonEditItem;

class EditEducationSubscriber extends AresSubscriber<Object> {
    final PersonalDetailEditActivity activity;
    final int position;
    final String value;

    EditEducationSubscriber(PersonalDetailEditActivity activity, int position, String value) {
        this.activity = activity;
        this.position = position;
        this.value = value;
    }

    @Override
    protected void onSuccess(Object object) {
        ToastUtils.show("编辑成功");
        // withValue keeps the existing row's type, so taps on the updated row still open the
        // education picker.
        PersonEditItem oldItem = activity.layoutAdapter.getData().get(position);
        activity.layoutAdapter.setData(position, oldItem.withValue(value));
    }
}
