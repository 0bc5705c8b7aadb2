/*
 * Receives the price confirmed in the fee dialog. It calls FastClickGuard.guard on the activity,
 * then hands the price to savePrice together with the item and adapter position captured when the
 * dialog opened.
 */
package com.eltalin.mine.setting.activity;

import com.eltalin.base.network.entity.mine.skill.SkillApplyingItem;
import com.eltalin.mine.dialog.SkillFeeSettingDialogFragment;

import util.KeyboardUtils;

class FeeSettingCallback implements SkillFeeSettingDialogFragment.FeeConfirmListener {
    final ChatSettingActivity activity;
    final SkillApplyingItem item;
    final int position;

    FeeSettingCallback(ChatSettingActivity activity, SkillApplyingItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onConfirm(String price) {
        KeyboardUtils.hideSoftInput(activity.mActivity);
        activity.savePrice(price, item, position);
    }
}
