/*
 * Rebuilds the height and weight row after the server accepts the edit, formatting the two picker
 * strings through mine_height_weight. The type is fixed at 6, the case onInfoItemClick uses for
 * this picker, so later taps still open it.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.mine.R;

import util.ToastUtils;

import mi.PersonEditItem;

class EditHeightWeightSubscriber extends AresSubscriber<Object> {
    final PersonalDetailEditActivity activity;
    final int position;
    final String height;
    final String weight;

    EditHeightWeightSubscriber(PersonalDetailEditActivity activity, int position, String height, String weight) {
        this.activity = activity;
        this.position = position;
        this.height = height;
        this.weight = weight;
    }

    @Override
    protected void onSuccess(Object object) {
        ToastUtils.show("编辑成功");
        // 6: 身高体重
        activity.layoutAdapter.setData(position, new PersonEditItem(6,
                activity.mActivity.getString(R.string.str_height_weight),
                activity.mActivity.getString(R.string.str_select),
                activity.mActivity.getString(R.string.mine_height_weight,
                        height, weight)));
    }
}
