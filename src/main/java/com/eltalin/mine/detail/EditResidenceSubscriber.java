/*
 * After the residence edit succeeds, replaces the row at the captured position with a new address
 * row that holds the 'province city' text and keeps the original item's type. This space-joined
 * text is what the address row splits later to restore the picker.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.mine.R;

import util.ToastUtils;

import mi.PersonEditItem;

class EditResidenceSubscriber extends AresSubscriber<Object> {
    final PersonalDetailEditActivity activity;
    final int position;
    final PersonEditItem item;
    final String residence;

    EditResidenceSubscriber(PersonalDetailEditActivity activity, int position, PersonEditItem item, String residence) {
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.residence = residence;
    }

    @Override
    protected void onSuccess(Object object) {
        ToastUtils.show("编辑成功");
        activity.layoutAdapter.setData(position, new PersonEditItem(item.getType(),
                activity.mActivity.getString(R.string.str_address),
                activity.mActivity.getString(R.string.str_select), residence));
    }
}
