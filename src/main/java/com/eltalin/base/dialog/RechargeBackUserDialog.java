/*
 * Reuses the base lucky draw dialog, hiding its title and sign tips, swapping the root background
 * and putting the draw view in mode 1.
 */
package com.eltalin.base.dialog;

import android.view.View;

import com.eltalin.base.R;

/**
 * 老客召回礼
 */

public class RechargeBackUserDialog extends BaseLuckyDrawDialogFragment {
    @Override
    public void bindView(View view) {
        // Runs first so the inherited views exist before they are changed.
        super.bindView(view);
        titleBg.setVisibility(View.GONE);
        rootBg.setBackgroundResource(R.mipmap.icon_lucky_draw_recharge_back_bg);
        signTipsLayout.setVisibility(View.GONE);
        luckyDrawView.setMode(1);
    }
}
