/*
 * Handles a successful emotion edit: a toast, then the row at the captured position is replaced by
 * a copy of itself with the new value, so the type and labels stay as initData set them.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;

import util.ToastUtils;

import mi.PersonEditItem;

class EditEmotionSubscriber extends AresSubscriber<Object> {
    final PersonalDetailEditActivity activity;
    final int position;
    final String value;

    EditEmotionSubscriber(PersonalDetailEditActivity activity, int position, String value) {
        this.activity = activity;
        this.position = position;
        this.value = value;
    }

    @Override
    protected void onSuccess(Object object) {
        ToastUtils.show("编辑成功");
        // Reads the current row at the stored position, so the row list must not have been rebuilt
        // into a different order while the request was pending.
        PersonEditItem oldItem = activity.layoutAdapter.getData().get(position);
        activity.layoutAdapter.setData(position, oldItem.withValue(value));
    }
}
