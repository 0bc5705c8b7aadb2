/*
 * Rebuilds the age and horoscope row once the birthday edit succeeds. Age is computed from the
 * chosen date against now, the sign comes from DateUtils.getConstellation, and the yyyy-MM-dd text
 * goes third, which is the part onInfoItemClick parses back when the row is tapped again.
 */
package com.eltalin.mine.detail;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.mine.R;

import util.DateUtils;
import util.ToastUtils;

import mi.PersonEditItem;

import java.util.Date;

class EditBirthdaySubscriber extends AresSubscriber<Object> {
    final PersonalDetailEditActivity activity;
    final int position;
    final PersonEditItem item;
    final Date date;
    final String text;

    EditBirthdaySubscriber(PersonalDetailEditActivity activity, int position, PersonEditItem item, Date date, String text) {
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.date = date;
        this.text = text;
    }

    @Override
    protected void onSuccess(Object object) {
        ToastUtils.show("编辑成功");
        activity.layoutAdapter.setData(position,
                new PersonEditItem(item.getType(),
                        activity.mActivity.getString(R.string.str_age_star),
                        activity.mActivity.getString(R.string.str_select),
                        activity.mActivity.getString(R.string.mine_age_star, String.valueOf(DateUtils.getAge(date, new Date())),
                                DateUtils.getConstellation(date), text)));
    }
}
