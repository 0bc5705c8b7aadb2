/*
 * On success rebuilds the measurements row as type 7 with the three values joined by spaces, the
 * same format initData splits when it presets the picker.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.mine.R;

import util.ToastUtils;

import mi.PersonEditItem;

class EditBodyMeasureSubscriber extends AresSubscriber<Object> {
    final PersonalDetailEditActivity activity;
    final int position;
    final String value;

    EditBodyMeasureSubscriber(PersonalDetailEditActivity activity, int position, String value) {
        this.activity = activity;
        this.position = position;
        this.value = value;
    }

    @Override
    protected void onSuccess(Object object) {
        ToastUtils.show("编辑成功");
        // 7: 三围
        activity.layoutAdapter.setData(position,
                new PersonEditItem(7, activity.mActivity.getString(R.string.str_sanwei),
                        activity.mActivity.getString(R.string.str_select), value));
    }
}
