/*
 * Handles the blacklist confirmation dialog of PersonalDetailMoreActivity. Confirming calls
 * cancelBlack for the activity's user with 1. Cancelling resets row 2 to an unchecked blacklist
 * item, so the switch matches the unchanged state.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.mine.R;

import helper.DialogHelper;

import model.PersonalMoreItem;

class BlackConfirmListener implements DialogHelper.DialogClickListener {
    final PersonalDetailMoreActivity activity;

    BlackConfirmListener(PersonalDetailMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSureClick() {
        BizLayer.getInstance().getAccountModule().cancelBlack(PersonalDetailMoreActivity.getUserId(activity), 1, new BlackCancelSubscriber(this));
    }

    @Override
    public void onCancelClick() {
        PersonalDetailMoreActivity.getAdapter(activity).setData(2, new PersonalMoreItem(2, activity.getString(R.string.black_list_add), false));
    }
}
